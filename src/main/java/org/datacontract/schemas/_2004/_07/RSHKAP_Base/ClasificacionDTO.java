/*
 * Bean for one classification in the array getClasificaciones returns; the port test expects the
 * first one's codigo to be "TEL".
 */
package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.Base). */
public class ClasificacionDTO implements java.io.Serializable {
    private String codigo;
    private String nombre;
    /**
     * Null when the service omits it, and unboxing it to int then throws NullPointerException.
     */
    private Integer orden;

    public ClasificacionDTO() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getOrden() {
        return orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }
}
