/*
 * List adapter that shows Estoque products, one row each, using the pesquisaestoqueitenslista
 * layout. getView reuses recycled row views through a ViewHolder kept in each view's tag, fills in
 * code, description with unit, reference and price, and alternates the row background. The list is
 * held by reference, so changes the caller makes to it show up on the next redraw.
 */
package br.com.pelriria.comandas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class EstoqueItemAdapter extends BaseAdapter{

    Context ctx;
    LayoutInflater inflater;
    List<Estoque> lista;

    public EstoqueItemAdapter(Context ctx, List<Estoque> lista){

        this.ctx = ctx;
        this.lista = lista;
        inflater = LayoutInflater.from(ctx);

    }
    @Override
    public int getCount()
    {
        return lista.size();
    }

    @Override
    public Object getItem(int position)
    {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder = null;

        // Inflation and the findViewById lookups happen only for new row views; recycled ones get
        // their holder back from the tag.
        if(convertView == null){

            convertView = inflater.inflate(R.layout.pesquisaestoqueitenslista, null);
            holder = new ViewHolder();

            holder.tvEstoque_Itens_ListaCodigo = (TextView)convertView.findViewById(R.id.tvEstoque_Itens_ListaCodigo);
            holder.tvEstoque_Itens_ListaDescricao = (TextView)convertView.findViewById(R.id.tvEstoque_Itens_ListaDescricao);
            holder.tvEstoque_Itens_ListaReferencia = (TextView)convertView.findViewById(R.id.tvEstoque_Itens_ListaReferencia);
            holder.tvEstoque_Itens_ListaPreco = (TextView)convertView.findViewById(R.id.tvEstoque_Itens_ListaPreco);

            convertView.setTag(holder);

        }else{

            holder = (ViewHolder)convertView.getTag();

        }

        Estoque estoque = lista.get(position);

        // Pads the code with zeros and keeps the last five characters: 42 becomes "0000042", then
        // "00042". A code of 123456 would show as "23456".
        String codigo = "00000" + String.valueOf(estoque.getCodigo());

        codigo = codigo.substring(codigo.length() - 5);

        String referencia = estoque.getReferencia().toString();
        // Two decimals with a comma as the separator: 7.5 becomes "7.50", then "7,50".
        String preco = Funcoes.sFormata2Decimais(estoque.preco).replace(".", ",");
        String complemento = estoque.getdescricao() + " - " + estoque.getUnidade();

        holder.tvEstoque_Itens_ListaCodigo.setText(codigo);
        holder.tvEstoque_Itens_ListaDescricao.setText(complemento);
        holder.tvEstoque_Itens_ListaReferencia.setText(referencia);
        holder.tvEstoque_Itens_ListaPreco.setText(" R$ " + preco);

        // Reset on every call because a recycled view may still carry the blue background of an
        // even row. Even positions (0, 2, …) end up blue, odd ones plain.
        convertView.setBackgroundResource(R.color.plano_fundo);

        if(position % 2 == 0){
            convertView.setBackgroundResource(R.color.cor_fundo_azul);
        }

        return convertView;
    }

    static class ViewHolder{
        TextView tvEstoque_Itens_ListaCodigo;
        TextView tvEstoque_Itens_ListaDescricao;
        TextView tvEstoque_Itens_ListaReferencia;
        TextView tvEstoque_Itens_ListaPreco;
    }
}
