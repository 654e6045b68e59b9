/*
 * Bean for one payable service; getServiciosPorClasificacion returns an array of them. Services
 * nest through subservicios, so walking them is a tree walk.
 */
package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.Base). */
public class ServicioDTO implements java.io.Serializable {
    private String codigo;
    private String nombre;
    private String descripcion;
    /**
     * A plain string; nothing here checks that it is a well-formed URL.
     */
    private String urlImagen;
    /**
     * Kept as strings, not booleans: the text is stored exactly as the service sends it.
     */
    private String verTicket;
    private String pagoConTdc;
    /**
     * Null when omitted, and unboxing it to int then throws NullPointerException.
     */
    private Integer orden;
    /**
     * May be null or empty for a leaf, so a recursive walk must check both before descending.
     */
    private ServicioDTO[] subservicios;

    public ServicioDTO() {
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

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public String getVerTicket() {
        return verTicket;
    }

    public void setVerTicket(String verTicket) {
        this.verTicket = verTicket;
    }

    public String getPagoConTdc() {
        return pagoConTdc;
    }

    public void setPagoConTdc(String pagoConTdc) {
        this.pagoConTdc = pagoConTdc;
    }

    public Integer getOrden() {
        return orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public ServicioDTO[] getSubservicios() {
        return subservicios;
    }

    public void setSubservicios(ServicioDTO[] subservicios) {
        this.subservicios = subservicios;
    }
}
