/*
 * Bean sent as the single Contexto argument of reintentarPagos and of the stub's transfer-order
 * and consecutive-number operations.
 */
package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.Base). */
public class Contexto implements java.io.Serializable {
    private String token;
    /**
     * Bean introspection keeps the two leading capitals, so the property is named APIKey.
     */
    private String APIKey;

    public Contexto() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }
}
