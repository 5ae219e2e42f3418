/*
 * Feeds a ListView with one row per Transfere, inflated from the transfereitenslista layout. Each
 * new row looks up its child views once and keeps them in a ViewHolder stored as the view's tag.
 * Recycled rows reuse that holder, so getView only sets the text and icon again. Each row shows a
 * label, a checkbox that is on when a destination table is set, the description, the quantity, a
 * red note and the total. Numbers are shown with a comma as the decimal mark.
 */
package br.com.pelriria.comandas;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TransfereItemAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list itself rather than a copy, so count and rows follow changes to that
     * list.
     */
    List<Transfere> lista;
    LayoutInflater inflater;
    Context ctx;

    public TransfereItemAdapter(Context applicationContext, List<Transfere> itensPedidoLista) {
        this.ctx = applicationContext;
        this.lista = itensPedidoLista;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int i) {
        return lista.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it doesn't follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        String sTotal = "";

        // Inflates a row and looks up its views only when no recycled view is given. Otherwise it
        // reads the cached holder from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.transfereitenslista, null);

            viewHolder = new ViewHolder();
            viewHolder.tvTransfereItensId = (TextView) view.findViewById(R.id.tvTransfereItensId);
            viewHolder.imgvTransfereItensCheck = (ImageView) view.findViewById(R.id.imgvTransfereItensCheck);
            viewHolder.tvTransfereItensListaDescricao = ((TextView) view.findViewById(R.id.tvTransfereItensListaDescricao));
            viewHolder.tvTransfereItensListaQTD = ((TextView) view.findViewById(R.id.tvTransfereItensListaQTD));
            viewHolder.tvTransfereItensListaObs = ((TextView) view.findViewById(R.id.tvTransfereItensListaObs));
            viewHolder.tvTransfereItensListaTotal = ((TextView) view.findViewById(R.id.tvTransfereItensListaTotal));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Transfere r = lista.get(position);

        // getItem, mesaDestino, getObs, getQtd and getTotal must not be null here, or binding
        // throws. For example, an empty item with index 3 shows "3".
        if (r.getItem().length() > 0)
            viewHolder.tvTransfereItensId.setText(String.valueOf(r.getItem()));
        else
            viewHolder.tvTransfereItensId.setText(String.valueOf(r.getIndex()));

        //ICONE CHECK
        if (r.mesaDestino.trim().length() > 0)
            viewHolder.imgvTransfereItensCheck.setImageResource(android.R.drawable.checkbox_on_background);
        else
            viewHolder.imgvTransfereItensCheck.setImageResource(android.R.drawable.checkbox_off_background);


        viewHolder.tvTransfereItensListaDescricao.setText(r.getdescricao());
        // Float.toString keeps the ".0", so a quantity of 2 shows "Qtd 2,0" and 2.5 shows "Qtd
        // 2,5".
        viewHolder.tvTransfereItensListaQTD.setText("Qtd " + r.getQtd().toString().replace(".", ","));
        viewHolder.tvTransfereItensListaObs.setText(r.getObs().toString());
        viewHolder.tvTransfereItensListaObs.setTextColor(Color.RED);

        // If the formatter returns "12.50", the row shows "Total R$ 12,50".
        sTotal = Funcoes.sFormata2Decimais(r.getTotal()).replace(".", ",");
        viewHolder.tvTransfereItensListaTotal.setText("Total R$ " + sTotal);

        return view;
    }

    /**
     * Caches a row's child views so a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        TextView tvTransfereItensId;
        ImageView imgvTransfereItensCheck;
        TextView  tvTransfereItensListaDescricao;
        TextView tvTransfereItensListaQTD;
        TextView tvTransfereItensListaObs;
        TextView tvTransfereItensListaTotal;
    }
}
