/*
 * Supplies one tile per table (Mesas) to an Android list or grid, showing the table number padded
 * to three digits on a background drawable chosen by the table's state. A table with no total and
 * no date gets the plain drawable. Any other table gets the occupied drawable, which changes to a
 * third drawable once its order is at least soneca minutes old. Each row view is recycled through
 * a ViewHolder stored as its tag, and any exception while binding is logged and the view is
 * returned with whatever was already set.
 */
package br.com.pelriria.comandas;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MesasImageAdapter extends BaseAdapter {

	Context ctx;
	List<Mesas> lista;
	LayoutInflater inflater;
    /**
     * Interval in minutes; getView multiplies it by 60000, so 15 becomes 900000 ms.
     */
    int soneca;

	public MesasImageAdapter(Context context, List<Mesas> lista,int soneca) {
		this.ctx = context;
		this.lista = lista;
        this.soneca = soneca;
		inflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return lista.size();
	}

	public Object getItem(int position) {
		return lista.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View v = view;
        int millisMax = soneca*(1000*60);

        if (v == null) {

            v = inflater.inflate(R.layout.mesaslista, null);

            holder = new ViewHolder();
            holder.tvMesasListaNumero = (TextView)v.findViewById(R.id.tvMesasListaNumero);

			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)v.getTag();
		}

		try {
			
			Mesas mesas = lista.get(position);

			// Prefixing three zeros and keeping the last three characters pads to three digits: 7
			// gives "0007" and then "007", while 1234 gives "0001234" and then "234".
			String smesas = "000" +mesas.numero; 
			
			holder.tvMesasListaNumero.setText(smesas.substring(smesas.length()-3));

			Resources res = ctx.getResources();
			// Black is set first because a recycled view may still carry the dark gray of a
			// pending table shown earlier.
			holder.tvMesasListaNumero.setTextColor(Color.BLACK);
			if (mesas.pendente.equals(Funcoes.DADO_SIM)){
				holder.tvMesasListaNumero.setTextColor(Color.DKGRAY);
			}


			Drawable bg = res.getDrawable(R.drawable.mesa_100);


            // A table counts as occupied when it has a positive total or any stored date; a null
            // data string would throw here and be logged by the outer catch.
            if ( (mesas.total > 0) || (mesas.data.length() > 0) ) {

                bg = res.getDrawable(R.drawable.mesa_ocupada_100);

                SimpleDateFormat formatterHoraAtual = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date sdtAgora = Calendar.getInstance().getTime();
                String sHoraAgora = formatterHoraAtual.format(sdtAgora);

                // Order date/time; falls back to now when the stored date can't be parsed
                String sHoraPedido;
                try {
                    SimpleDateFormat formatterdata = new SimpleDateFormat("yyyy/MM/dd");
                    SimpleDateFormat formatterdataBR = new SimpleDateFormat("dd/MM/yyyy");
                    // Replacing dashes with slashes lets both dash-separated and slash-separated
                    // year-month-day strings parse with the one pattern.
                    Date date = formatterdata.parse(mesas.data.replace("-","/"));
                    String strData = formatterdataBR.format(date);
                    // The fixed substrings turn dd/MM/yyyy back into yyyy-MM-dd, and the appended
                    // hour completes the yyyy-MM-dd HH:mm:ss pattern that formatterHoraAtual
                    // parses below.
                    strData = strData.substring(6,10)+"-"+strData.substring(3,5)+"-"+strData.substring(0,2);

                    strData = strData+' '+mesas.getsHora();
                    sHoraPedido = strData;
                } catch (ParseException e) {
                    // Using now makes the elapsed time zero, so the third background appears only
                    // when soneca is zero or less.
                    sHoraPedido = formatterHoraAtual.format(sdtAgora);
                }

                Date dtAgora = null;
                Date dtHoraPedido = null;
                try {
                    // Formatting and reparsing now drops its milliseconds, so both instants have
                    // whole-second precision.
                    dtAgora = formatterHoraAtual.parse(sHoraAgora);
                } catch (ParseException e) {
                }
                try {
                    // If getsHora does not yield HH:mm:ss text, parsing fails, dtHoraPedido stays
                    // null and the elapsed-time check is skipped.
                    dtHoraPedido = formatterHoraAtual.parse(sHoraPedido);
                } catch (ParseException e) {
                }

                if ((dtAgora != null)&&(dtHoraPedido != null)) {
                    // The absolute value makes an order time in the future count like a past one;
                    // with soneca 30 (1800000 ms), an order 40 minutes old gives 2400000 ms and
                    // switches the background.
                    long millis = Math.abs(dtAgora.getTime() - dtHoraPedido.getTime());

                    if (millis >= millisMax) {
                        bg = res.getDrawable(R.drawable.mesa_ocupada_sem_consumo_100);
                    }
                }

            }

			holder.tvMesasListaNumero.setBackgroundDrawable(bg);
		} catch (Exception e) {
			Funcoes.logs("FALHA", "MesasImageAdapter View getView(): "+ e.getMessage());
		}

		return v;
	}

	/**
	 * Caches the number TextView found once at inflation so recycled views skip findViewById.
	 */
	static class ViewHolder {
		public ImageView imgImageView;
		public TextView tvMesasListaNumero;
	}

}
