/*
 * Bean that iniciarPago returns: the first forms of a payment in data, plus a tokenTransaccion
 * string. The port test reads data[0] as the first form.
 */
package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.Base). */
public class ResponseDTOOfArrayOfFormularioDTOoCgl8MlL implements java.io.Serializable {
    /**
     * A null or empty array is not guarded here, so reading data[0] can throw.
     */
    private FormularioDTO[] data;
    private String tokenTransaccion;

    public ResponseDTOOfArrayOfFormularioDTOoCgl8MlL() {
    }

    public FormularioDTO[] getData() {
        return data;
    }

    public void setData(FormularioDTO[] data) {
        this.data = data;
    }

    public String getTokenTransaccion() {
        return tokenTransaccion;
    }

    public void setTokenTransaccion(String tokenTransaccion) {
        this.tokenTransaccion = tokenTransaccion;
    }
}
