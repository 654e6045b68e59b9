/*
 * Bean for one campo of a payment form, as the SOAP service sends and receives it. The stub maps
 * it by introspection, so it needs its public no-arg constructor and one getter/setter pair per
 * property, each named as the service expects.
 */
package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.Base). */
public class CampoDTO implements java.io.Serializable {
    private String nombre;
    private String valor;
    private String descripcion;
    private String ayuda;
    /**
     * These are Boolean wrappers, not primitives: an element the service leaves out stays null
     * rather than false, so unboxing one without a check throws NullPointerException.
     */
    private Boolean requerido;
    private Boolean oculto;
    private Boolean editable;
    private Boolean debitable;
    private String[] validaciones;
    /**
     * These enums read the service's text with valueOf, so text outside their constants fails with
     * IllegalArgumentException.
     */
    private TipoCampo tipoCampo;
    private TipoDatoFormulario tipoDato;
    private Tipo tipo;
    /**
     * Filled for list campos: the port test reads rows from the grupoDatos of a
     * LISTA_SELECCION_UNICA campo.
     */
    private GrupoDatosDTO grupoDatos;
    /**
     * The error on this campo alone; CampoErrorTrad copies its mensaje for the front end.
     */
    private ErrorDTO error;

    public CampoDTO() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getAyuda() {
        return ayuda;
    }

    public void setAyuda(String ayuda) {
        this.ayuda = ayuda;
    }

    public Boolean getRequerido() {
        return requerido;
    }

    public void setRequerido(Boolean requerido) {
        this.requerido = requerido;
    }

    public Boolean getOculto() {
        return oculto;
    }

    public void setOculto(Boolean oculto) {
        this.oculto = oculto;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getDebitable() {
        return debitable;
    }

    public void setDebitable(Boolean debitable) {
        this.debitable = debitable;
    }

    /**
     * Hands out the stored array itself, so changing its items changes this campo.
     */
    public String[] getValidaciones() {
        return validaciones;
    }

    public void setValidaciones(String[] validaciones) {
        this.validaciones = validaciones;
    }

    public TipoCampo getTipoCampo() {
        return tipoCampo;
    }

    public void setTipoCampo(TipoCampo tipoCampo) {
        this.tipoCampo = tipoCampo;
    }

    public TipoDatoFormulario getTipoDato() {
        return tipoDato;
    }

    public void setTipoDato(TipoDatoFormulario tipoDato) {
        this.tipoDato = tipoDato;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }

    public GrupoDatosDTO getGrupoDatos() {
        return grupoDatos;
    }

    public void setGrupoDatos(GrupoDatosDTO grupoDatos) {
        this.grupoDatos = grupoDatos;
    }

    public ErrorDTO getError() {
        return error;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }
}
