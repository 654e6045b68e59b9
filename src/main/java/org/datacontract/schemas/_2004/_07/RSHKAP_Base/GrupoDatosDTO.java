/*
 * Bean for a table of strings attached to a campo, with datos indexed as datos[i][j]. The port
 * test reads datos[1][1] of a list campo as "125000".
 */
package org.datacontract.schemas._2004._07.RSHKAP_Base;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.Base). */
public class GrupoDatosDTO implements java.io.Serializable {
    private String[] encabezados;
    private String[] valores;
    private String[] tiposColumnas;
    private String[] tipoDatosColumnas;
    /**
     * Nothing here checks that the one-dimensional arrays and each inner array of datos have
     * matching lengths, so callers must guard their indexes.
     */
    private String[][] datos;

    public GrupoDatosDTO() {
    }

    public String[] getEncabezados() {
        return encabezados;
    }

    public void setEncabezados(String[] encabezados) {
        this.encabezados = encabezados;
    }

    public String[] getValores() {
        return valores;
    }

    public void setValores(String[] valores) {
        this.valores = valores;
    }

    public String[] getTiposColumnas() {
        return tiposColumnas;
    }

    public void setTiposColumnas(String[] tiposColumnas) {
        this.tiposColumnas = tiposColumnas;
    }

    public String[] getTipoDatosColumnas() {
        return tipoDatosColumnas;
    }

    public void setTipoDatosColumnas(String[] tipoDatosColumnas) {
        this.tipoDatosColumnas = tipoDatosColumnas;
    }

    /**
     * Returns the stored arrays themselves, so changing an inner array changes this group.
     */
    public String[][] getDatos() {
        return datos;
    }

    public void setDatos(String[][] datos) {
        this.datos = datos;
    }
}
