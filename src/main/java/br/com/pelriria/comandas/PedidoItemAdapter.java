/*
 * Binds each Pedido to a row showing an id label, status icon, description, quantity, note and
 * total. Rows are recycled through a ViewHolder stored as the view's tag. Because a reused row
 * keeps the strike-through and colours of whatever it showed before, every branch sets them
 * explicitly. Status decides the look: a cancelled item gets the delete icon and struck-through
 * text, a produced item a checked box and green text, ITEM_STATUS_PEDINDO a chat icon, and any
 * other status an empty box.
 */
package br.com.pelriria.comandas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PedidoItemAdapter extends BaseAdapter {

	Context ctx;
	List<Pedido> lista;
	LayoutInflater inflater;

	public PedidoItemAdapter(Context context, List<Pedido> lista) {
		this.ctx = context;
		this.lista = lista;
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

		if (v == null) {

			v = inflater.inflate(R.layout.pedidoitenslista, null);

			holder = new ViewHolder();

			holder.tvPedidoItensId = (TextView) v.findViewById(R.id.tvPedidoItensId);
			holder.imgvPedidoItensCheck = (ImageView) v.findViewById(R.id.imgvPedidoItensCheck);
			holder.tvPedidoItensListaDescricao = (TextView) v.findViewById(R.id.tvPedidoItensListaDescricao);
			holder.tvPedidoItensListaQTD = (TextView) v.findViewById(R.id.tvPedidoItensListaQTD);
			holder.tvPedidoItensListaObs = (TextView) v.findViewById(R.id.tvPedidoItensListaObs);
			holder.tvPedidoItensListaTotal = (TextView) v.findViewById(R.id.tvPedidoItensListaTotal);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)v.getTag();
		}
		
		Pedido produtos = lista.get(position);

		// The item code is shown when non-empty, otherwise the numeric index; a null item throws
		// NullPointerException.
		if (produtos.getItem().length() > 0){
			holder.tvPedidoItensId.setText(String.valueOf(produtos.getItem()));
		}else{
			holder.tvPedidoItensId.setText(String.valueOf(produtos.getIndex()));
		}

		if (produtos.getStatus().equals(Funcoes.ITEM_STATUS_CANCELADO)){
			holder.imgvPedidoItensCheck.setImageResource(android.R.drawable.ic_delete);
			// OR-ing the flag adds strike-through while keeping the other paint flags; the else
			// branch clears it with AND-NOT so a recycled row that showed a cancelled item loses
			// it.
			holder.tvPedidoItensId.setPaintFlags(holder.tvPedidoItensId.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPedidoItensListaDescricao.setPaintFlags(holder.tvPedidoItensListaDescricao.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPedidoItensListaQTD.setPaintFlags(holder.tvPedidoItensListaQTD.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPedidoItensListaObs.setPaintFlags(holder.tvPedidoItensListaObs.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPedidoItensListaTotal.setPaintFlags(holder.tvPedidoItensListaTotal.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

		}else{
			if (produtos.getStatus().equals(Funcoes.ITEM_STATUS_PRODUZIDO)){
				holder.imgvPedidoItensCheck.setImageResource(android.R.drawable.checkbox_on_background);
			}else{
				if (produtos.getStatus().equals(Funcoes.ITEM_STATUS_PEDINDO)){
					holder.imgvPedidoItensCheck.setImageResource(android.R.drawable.stat_notify_chat);	
				}else{
					holder.imgvPedidoItensCheck.setImageResource(android.R.drawable.checkbox_off_background);	
				}
			}

			holder.tvPedidoItensId.setPaintFlags(holder.tvPedidoItensId.getPaintFlags()& (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvPedidoItensListaDescricao.setPaintFlags(holder.tvPedidoItensListaDescricao.getPaintFlags()& (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvPedidoItensListaQTD.setPaintFlags(holder.tvPedidoItensListaQTD.getPaintFlags()& (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvPedidoItensListaObs.setPaintFlags(holder.tvPedidoItensListaObs.getPaintFlags()& (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvPedidoItensListaTotal.setPaintFlags(holder.tvPedidoItensListaTotal.getPaintFlags()& (~Paint.STRIKE_THRU_TEXT_FLAG));
		}

		// Colour is set separately from the icon, so a cancelled item gets black text. The note is
		// left out because it is always set to red below.
		if (produtos.getStatus().equals(Funcoes.ITEM_STATUS_PRODUZIDO)){
			holder.tvPedidoItensId.setTextColor(Color.parseColor(Funcoes.COLOR_VERDE));
			holder.tvPedidoItensListaDescricao.setTextColor(Color.parseColor(Funcoes.COLOR_VERDE));
			holder.tvPedidoItensListaQTD.setTextColor(Color.parseColor(Funcoes.COLOR_VERDE));
			holder.tvPedidoItensListaTotal.setTextColor(Color.parseColor(Funcoes.COLOR_VERDE));
		}else{
			holder.tvPedidoItensId.setTextColor(Color.BLACK);
			holder.tvPedidoItensListaDescricao.setTextColor(Color.BLACK);
			holder.tvPedidoItensListaQTD.setTextColor(Color.BLACK);
			holder.tvPedidoItensListaTotal.setTextColor(Color.BLACK);
		}

		holder.tvPedidoItensListaDescricao.setText(produtos.getdescricao());
		// The Float's text form has its dot replaced by a comma, so 2.0 shows as "Qtd 2,0" and 1.5
		// as "Qtd 1,5".
		holder.tvPedidoItensListaQTD.setText("Qtd " + produtos.getQtd().toString().replace(".", ","));
		// A null note throws NullPointerException; toString on a String returns the same text.
		holder.tvPedidoItensListaObs.setText(produtos.getObs().toString());
		holder.tvPedidoItensListaObs.setTextColor(Color.RED);
		
		// Only the dot becomes a comma, so formatted text "12.50" shows as "Total R$ 12,50".
		String sTotal = Funcoes.sFormata2Decimais(produtos.getTotal());
		sTotal = sTotal.replace(".", ",");
		holder.tvPedidoItensListaTotal.setText("Total R$ " + sTotal);

		return v;
	}

	/**
	 * Views are looked up once when the row is inflated and reused on every later bind of that
	 * row.
	 */
	static class ViewHolder {
		TextView tvPedidoItensId;
		ImageView imgvPedidoItensCheck;
		TextView tvPedidoItensListaDescricao;
		TextView tvPedidoItensListaQTD;
		TextView tvPedidoItensListaObs;
		TextView tvPedidoItensListaTotal;
	}

}
