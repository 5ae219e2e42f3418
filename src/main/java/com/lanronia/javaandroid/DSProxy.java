/*
 * Exposes remote server methods to Java callers as ordinary blocking calls, each of which builds
 * one REST command, runs it on the connection the proxy was given and hands back the result. Every
 * public method follows the same sequence: create a command, set the HTTP verb, name the remote
 * method, prepare it with a parameter-metadata array, fill parameter 0, execute, and then read
 * parameter 1 if there is a result. The only state kept between calls is the metadata arrays. Each
 * array is built the first time its method runs and is cached in a private field of the proxy
 * instance.
 */
package com.lanronia.javaandroid;

/**
 * Holds nothing but the nested proxy class and has no members of its own, so callers create
 * DSProxy.TServerMethods1 directly.
 */
public class DSProxy {

    /**
     * Each instance is tied to one connection and keeps its own lazily built metadata arrays, so
     * two instances share nothing. The connection is reached through the inherited
     * getConnection().
     */
    public static class TServerMethods1 extends com.lanronia.javaandroid.DSAdmin
    {
        /**
         * The connection goes straight to the superclass. This class keeps no field for it, and
         * every method reaches it only through getConnection().
         */
        public TServerMethods1(com.lanronia.javaandroid.DSRESTConnection RESTConnection)
        {
            super(RESTConnection);
        }

        /**
         * Cache for the metadata that DSServerModuleCreate passes to prepare. It stays null until
         * that method first runs and is then reused for the life of this instance.
         */
        private DSRESTParameterMetaData[] TServerMethods1_DSServerModuleCreate_Metadata;
        /**
         * Returns the cached array itself, not a copy, so every later call hands the same object
         * to prepare. Edits to its elements would carry into later commands.
         */
        private DSRESTParameterMetaData[] get_TServerMethods1_DSServerModuleCreate_Metadata()
        {
            // A null field means DSServerModuleCreate has not yet run on this instance. After the
            // first call the field is set, and the branch is skipped from then on.
            if (TServerMethods1_DSServerModuleCreate_Metadata == null)
            {
                // A single entry, named Sender, so this command has only parameter 0 and nothing
                // is read back after execute.
                TServerMethods1_DSServerModuleCreate_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("Sender", 1, 37, "TObject")};
            }
            return TServerMethods1_DSServerModuleCreate_Metadata;
        }

        /**
         * Sends Sender to the server and returns nothing. Unlike the string methods, it uses POST
         * and stores its argument with SetAsJSONValue instead of SetAsString.
         */
        public void DSServerModuleCreate(TJSONObject Sender) throws DBXException
        {
            // A new command is made on every call, so a call never sees parameter values left in a
            // command object by an earlier call.
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            // The text is the remote class and method name joined by a dot. Together with the verb
            // and the metadata, it is the only thing that differs between these methods, so this
            // string alone selects which remote method runs.
            command.setText("TServerMethods1.DSServerModuleCreate");
            // prepare comes before any getParameter call. The code relies on parameter indexes
            // following the order of entries in the metadata array passed here.
            command.prepare(get_TServerMethods1_DSServerModuleCreate_Metadata());
            // Index 0 is the Sender entry. It is filled before execute so that the value goes out
            // with the request.
            command.getParameter(0).getValue().SetAsJSONValue(Sender);
            // No result is read after this call. Nothing in this method catches exceptions, so
            // whatever execute throws reaches the caller unchanged.
            this.getConnection().execute(command);
        }

        /**
         * Its own cache, separate from the DSServerModuleCreate one even though the contents are
         * identical, so each method owns its array.
         */
        private DSRESTParameterMetaData[] TServerMethods1_DSServerModuleDestroy_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_DSServerModuleDestroy_Metadata()
        {
            if (TServerMethods1_DSServerModuleDestroy_Metadata == null)
            {
                TServerMethods1_DSServerModuleDestroy_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("Sender", 1, 37, "TObject")};
            }
            return TServerMethods1_DSServerModuleDestroy_Metadata;
        }

        /**
         * Same steps as DSServerModuleCreate except for the command text, so any difference
         * between the two exists only on the server.
         */
        public void DSServerModuleDestroy(TJSONObject Sender) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.POST);
            command.setText("TServerMethods1.DSServerModuleDestroy");
            command.prepare(get_TServerMethods1_DSServerModuleDestroy_Metadata());
            command.getParameter(0).getValue().SetAsJSONValue(Sender);
            this.getConnection().execute(command);
        }

        /**
         * Cache for EchoString's two-entry metadata. It is built on the first call and reused
         * afterwards.
         */
        private DSRESTParameterMetaData[] TServerMethods1_EchoString_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_EchoString_Metadata()
        {
            if (TServerMethods1_EchoString_Metadata == null)
            {
                // Two entries: the first, Value, carries the argument, and the second is the one
                // read back after execute. For example, EchoString("abc") writes "abc" into
                // parameter 0 and returns whatever string ends up in parameter 1.
                TServerMethods1_EchoString_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("Value", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_EchoString_Metadata;
        }

        /**
         * Uses GET, unlike the two POST methods above. The result is taken from the command object
         * after execute, not from a value returned by execute.
         */
        public String EchoString(String Value) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.EchoString");
            command.prepare(get_TServerMethods1_EchoString_Metadata());
            command.getParameter(0).getValue().SetAsString(Value);
            this.getConnection().execute(command);
            // Index 1 matches the second metadata entry, and it is read only after execute has run
            // the request.
            return command.getParameter(1).getValue().GetAsString();
        }

        private DSRESTParameterMetaData[] TServerMethods1_ReverseString_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_ReverseString_Metadata()
        {
            if (TServerMethods1_ReverseString_Metadata == null)
            {
                TServerMethods1_ReverseString_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("Value", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_ReverseString_Metadata;
        }

        /**
         * Built exactly like EchoString, with the same metadata shape and the same steps. Only the
         * command text differs, so any difference in the returned string is decided on the server.
         */
        public String ReverseString(String Value) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.ReverseString");
            command.prepare(get_TServerMethods1_ReverseString_Metadata());
            command.getParameter(0).getValue().SetAsString(Value);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for GetDadosEstoque. Its second entry names TDataSet as the type, which pairs with
         * the GetAsTable read in the method below.
         */
        private DSRESTParameterMetaData[] TServerMethods1_GetDadosEstoque_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetDadosEstoque_Metadata()
        {
            if (TServerMethods1_GetDadosEstoque_Metadata == null)
            {
                // Same input entry as the Json variant. The only difference is the second entry's
                // type name, TDataSet instead of string.
                TServerMethods1_GetDadosEstoque_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 23, "TDataSet")};
            }
            return TServerMethods1_GetDadosEstoque_Metadata;
        }

        /**
         * Returns the table form of the result instead of a string, so it needs GetAsTable and a
         * cast instead of GetAsString.
         */
        public com.lanronia.javaandroid.TDataSet GetDadosEstoque(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetDadosEstoque");
            command.prepare(get_TServerMethods1_GetDadosEstoque_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            // The GetAsTable value is cast to TDataSet. A different object type at run time would
            // throw ClassCastException here, and a null passes through as null.
            return (com.lanronia.javaandroid.TDataSet) command.getParameter(1).getValue().GetAsTable();
        }

        private DSRESTParameterMetaData[] TServerMethods1_GetDadosEstoqueJson_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetDadosEstoqueJson_Metadata()
        {
            if (TServerMethods1_GetDadosEstoqueJson_Metadata == null)
            {
                TServerMethods1_GetDadosEstoqueJson_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetDadosEstoqueJson_Metadata;
        }

        /**
         * Same input and verb as GetDadosEstoque, but the result is read with GetAsString, so the
         * caller gets text and is left to do any parsing.
         */
        public String GetDadosEstoqueJson(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetDadosEstoqueJson");
            command.prepare(get_TServerMethods1_GetDadosEstoqueJson_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for GetDadosVendedores. It holds the same entry layout as GetDadosEstoque's cache
         * but is a separate array.
         */
        private DSRESTParameterMetaData[] TServerMethods1_GetDadosVendedores_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetDadosVendedores_Metadata()
        {
            if (TServerMethods1_GetDadosVendedores_Metadata == null)
            {
                TServerMethods1_GetDadosVendedores_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 23, "TDataSet")};
            }
            return TServerMethods1_GetDadosVendedores_Metadata;
        }

        /**
         * Same table-returning pattern as GetDadosEstoque, with its own command text, so the same
         * cast rules apply to its result.
         */
        public com.lanronia.javaandroid.TDataSet GetDadosVendedores(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetDadosVendedores");
            command.prepare(get_TServerMethods1_GetDadosVendedores_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return (com.lanronia.javaandroid.TDataSet) command.getParameter(1).getValue().GetAsTable();
        }

        private DSRESTParameterMetaData[] TServerMethods1_GetDadosVendedoresJson_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetDadosVendedoresJson_Metadata()
        {
            if (TServerMethods1_GetDadosVendedoresJson_Metadata == null)
            {
                TServerMethods1_GetDadosVendedoresJson_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetDadosVendedoresJson_Metadata;
        }

        /**
         * String-returning counterpart of GetDadosVendedores. It has the same sDados input but
         * reads parameter 1 with GetAsString.
         */
        public String GetDadosVendedoresJson(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetDadosVendedoresJson");
            command.prepare(get_TServerMethods1_GetDadosVendedoresJson_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for GetNumeroMesas. Its second entry is typed string, not TDataSet.
         */
        private DSRESTParameterMetaData[] TServerMethods1_GetNumeroMesas_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetNumeroMesas_Metadata()
        {
            if (TServerMethods1_GetNumeroMesas_Metadata == null)
            {
                TServerMethods1_GetNumeroMesas_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetNumeroMesas_Metadata;
        }

        /**
         * Despite having no Json suffix, this method reads its result as a string, and its
         * metadata has the same shape as GetNumeroMesasJson's. The two calls differ only in
         * command text.
         */
        public String GetNumeroMesas(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetNumeroMesas");
            command.prepare(get_TServerMethods1_GetNumeroMesas_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        private DSRESTParameterMetaData[] TServerMethods1_GetNumeroMesasJson_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetNumeroMesasJson_Metadata()
        {
            if (TServerMethods1_GetNumeroMesasJson_Metadata == null)
            {
                TServerMethods1_GetNumeroMesasJson_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetNumeroMesasJson_Metadata;
        }

        /**
         * Same string-in, string-out GET call as GetNumeroMesas, under a different command text.
         */
        public String GetNumeroMesasJson(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetNumeroMesasJson");
            command.prepare(get_TServerMethods1_GetNumeroMesasJson_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for SetPedidoDados, built on first use like the others.
         */
        private DSRESTParameterMetaData[] TServerMethods1_SetPedidoDados_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_SetPedidoDados_Metadata()
        {
            if (TServerMethods1_SetPedidoDados_Metadata == null)
            {
                TServerMethods1_SetPedidoDados_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_SetPedidoDados_Metadata;
        }

        /**
         * Although its name starts with Set, this method is built exactly like the string getters:
         * GET, one string in, one string read back from parameter 1.
         */
        public String SetPedidoDados(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.SetPedidoDados");
            command.prepare(get_TServerMethods1_SetPedidoDados_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for GetTotalPorMesa. Its second entry names TDataSet, matching the GetAsTable read
         * below.
         */
        private DSRESTParameterMetaData[] TServerMethods1_GetTotalPorMesa_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetTotalPorMesa_Metadata()
        {
            if (TServerMethods1_GetTotalPorMesa_Metadata == null)
            {
                TServerMethods1_GetTotalPorMesa_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 23, "TDataSet")};
            }
            return TServerMethods1_GetTotalPorMesa_Metadata;
        }

        /**
         * Another table-returning call. Its result is cast to TDataSet in the same way as
         * GetDadosEstoque's.
         */
        public com.lanronia.javaandroid.TDataSet GetTotalPorMesa(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetTotalPorMesa");
            command.prepare(get_TServerMethods1_GetTotalPorMesa_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return (com.lanronia.javaandroid.TDataSet) command.getParameter(1).getValue().GetAsTable();
        }

        private DSRESTParameterMetaData[] TServerMethods1_GetTotalPorMesaJson_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetTotalPorMesaJson_Metadata()
        {
            if (TServerMethods1_GetTotalPorMesaJson_Metadata == null)
            {
                TServerMethods1_GetTotalPorMesaJson_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetTotalPorMesaJson_Metadata;
        }

        /**
         * String-returning counterpart of GetTotalPorMesa. It sends the same kind of input but
         * reads parameter 1 as text.
         */
        public String GetTotalPorMesaJson(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetTotalPorMesaJson");
            command.prepare(get_TServerMethods1_GetTotalPorMesaJson_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * The only metadata whose first entry is named sDispositivo instead of sDados. The rest of
         * its layout matches the other string methods.
         */
        private DSRESTParameterMetaData[] TServerMethods1_TestaConexao_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_TestaConexao_Metadata()
        {
            if (TServerMethods1_TestaConexao_Metadata == null)
            {
                TServerMethods1_TestaConexao_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDispositivo", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_TestaConexao_Metadata;
        }

        /**
         * A plain string-in, string-out GET call. Nothing here turns a failure into a return
         * value, so whatever execute throws reaches the caller.
         */
        public String TestaConexao(String sDispositivo) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.TestaConexao");
            command.prepare(get_TServerMethods1_TestaConexao_Metadata());
            command.getParameter(0).getValue().SetAsString(sDispositivo);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for GetItensNaMesa, whose second entry names TDataSet.
         */
        private DSRESTParameterMetaData[] TServerMethods1_GetItensNaMesa_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetItensNaMesa_Metadata()
        {
            if (TServerMethods1_GetItensNaMesa_Metadata == null)
            {
                TServerMethods1_GetItensNaMesa_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 23, "TDataSet")};
            }
            return TServerMethods1_GetItensNaMesa_Metadata;
        }

        /**
         * Returns the items as a TDataSet through GetAsTable and a cast. The same cast rules apply
         * as in the other table-returning calls.
         */
        public com.lanronia.javaandroid.TDataSet GetItensNaMesa(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetItensNaMesa");
            command.prepare(get_TServerMethods1_GetItensNaMesa_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return (com.lanronia.javaandroid.TDataSet) command.getParameter(1).getValue().GetAsTable();
        }

        private DSRESTParameterMetaData[] TServerMethods1_GetItensNaMesaJson_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetItensNaMesaJson_Metadata()
        {
            if (TServerMethods1_GetItensNaMesaJson_Metadata == null)
            {
                TServerMethods1_GetItensNaMesaJson_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetItensNaMesaJson_Metadata;
        }

        /**
         * Text form of GetItensNaMesa. It sends the same input, and parameter 1 is read with
         * GetAsString.
         */
        public String GetItensNaMesaJson(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetItensNaMesaJson");
            command.prepare(get_TServerMethods1_GetItensNaMesaJson_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for GetTipoInformacaoEtiquetaBalanca. It has the same two-entry string layout as
         * the Json variant below.
         */
        private DSRESTParameterMetaData[] TServerMethods1_GetTipoInformacaoEtiquetaBalanca_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetTipoInformacaoEtiquetaBalanca_Metadata()
        {
            if (TServerMethods1_GetTipoInformacaoEtiquetaBalanca_Metadata == null)
            {
                TServerMethods1_GetTipoInformacaoEtiquetaBalanca_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetTipoInformacaoEtiquetaBalanca_Metadata;
        }

        /**
         * Has no Json suffix, yet it returns a string and is built identically to
         * GetTipoInformacaoEtiquetaBalancaJson except for the command text.
         */
        public String GetTipoInformacaoEtiquetaBalanca(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetTipoInformacaoEtiquetaBalanca");
            command.prepare(get_TServerMethods1_GetTipoInformacaoEtiquetaBalanca_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        private DSRESTParameterMetaData[] TServerMethods1_GetTipoInformacaoEtiquetaBalancaJson_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetTipoInformacaoEtiquetaBalancaJson_Metadata()
        {
            if (TServerMethods1_GetTipoInformacaoEtiquetaBalancaJson_Metadata == null)
            {
                TServerMethods1_GetTipoInformacaoEtiquetaBalancaJson_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetTipoInformacaoEtiquetaBalancaJson_Metadata;
        }

        /**
         * Same steps and metadata shape as the method above. The command text is the only
         * difference.
         */
        public String GetTipoInformacaoEtiquetaBalancaJson(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetTipoInformacaoEtiquetaBalancaJson");
            command.prepare(get_TServerMethods1_GetTipoInformacaoEtiquetaBalancaJson_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for SetTransferenciaMesa, built on the first call and reused afterwards.
         */
        private DSRESTParameterMetaData[] TServerMethods1_SetTransferenciaMesa_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_SetTransferenciaMesa_Metadata()
        {
            if (TServerMethods1_SetTransferenciaMesa_Metadata == null)
            {
                TServerMethods1_SetTransferenciaMesa_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_SetTransferenciaMesa_Metadata;
        }

        /**
         * Sends its sDados string by GET and returns the string the server leaves in parameter 1.
         * Like SetPedidoDados, it has no POST or JSON handling despite its name.
         */
        public String SetTransferenciaMesa(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.SetTransferenciaMesa");
            command.prepare(get_TServerMethods1_SetTransferenciaMesa_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

        /**
         * Cache for GetPermissaoCancelar. Its second entry is typed string.
         */
        private DSRESTParameterMetaData[] TServerMethods1_GetPermissaoCancelar_Metadata;
        private DSRESTParameterMetaData[] get_TServerMethods1_GetPermissaoCancelar_Metadata()
        {
            if (TServerMethods1_GetPermissaoCancelar_Metadata == null)
            {
                TServerMethods1_GetPermissaoCancelar_Metadata = new DSRESTParameterMetaData[]{new DSRESTParameterMetaData("sDados", 1, 26, "string"), 
                        new DSRESTParameterMetaData("", 4, 26, "string")};
            }
            return TServerMethods1_GetPermissaoCancelar_Metadata;
        }

        /**
         * Returns the server's answer as a plain string. Nothing here converts it to a boolean, so
         * callers must interpret the text themselves.
         */
        public String GetPermissaoCancelar(String sDados) throws DBXException
        {
            DSRESTCommand command = this.getConnection().CreateCommand();
            command.setRequestType(DSHTTPRequestType.GET);
            command.setText("TServerMethods1.GetPermissaoCancelar");
            command.prepare(get_TServerMethods1_GetPermissaoCancelar_Metadata());
            command.getParameter(0).getValue().SetAsString(sDados);
            this.getConnection().execute(command);
            return command.getParameter(1).getValue().GetAsString();
        }

    }



}
