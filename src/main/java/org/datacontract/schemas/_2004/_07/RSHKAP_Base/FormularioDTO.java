/*
 * Bean for one payment form. The stub sends and receives arrays of them in procesarPago,
 * reintentarPago and getCamposTransaccionInfoAdicional, and iniciarPago wraps them in a response.
 */
package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.Base). */
public class FormularioDTO implements java.io.Serializable {
    /**
     * Kept together with campos in FormularioDTOTrad, the part the front end carries between
     * steps.
     */
    private String UUID;
    private String infoRendering;
    private CampoDTO[] campos;
    /**
     * The step the form is at; null when the service omits it.
     */
    private TipoFormulario tipoFormulario;
    private ServicioDTO servicio;
    /**
     * Form-level error, beside the per-campo errors each CampoDTO holds.
     */
    private ErrorDTO error;

    public FormularioDTO() {
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getInfoRendering() {
        return infoRendering;
    }

    public void setInfoRendering(String infoRendering) {
        this.infoRendering = infoRendering;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public CampoDTO[] getCampos() {
        return campos;
    }

    public void setCampos(CampoDTO[] campos) {
        this.campos = campos;
    }

    public TipoFormulario getTipoFormulario() {
        return tipoFormulario;
    }

    public void setTipoFormulario(TipoFormulario tipoFormulario) {
        this.tipoFormulario = tipoFormulario;
    }

    public ServicioDTO getServicio() {
        return servicio;
    }

    public void setServicio(ServicioDTO servicio) {
        this.servicio = servicio;
    }

    public ErrorDTO getError() {
        return error;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }
}
