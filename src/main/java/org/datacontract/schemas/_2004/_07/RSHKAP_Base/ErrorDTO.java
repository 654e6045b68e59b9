package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service: the error of a form or of one of its campos. */
public class ErrorDTO implements java.io.Serializable {
    private String mensaje;

    public ErrorDTO() {
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
