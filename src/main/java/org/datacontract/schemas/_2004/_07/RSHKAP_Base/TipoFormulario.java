package org.datacontract.schemas._2004._07.RSHKAP_Base;

/**
 * Enumeration of the remote payment service: a form's step: DATOS to fill in (or handed back with errors), CONFIRMACION to confirm, RESULTADO when done.
 * Its value is the constant's name.
 */
public enum TipoFormulario {
    DATOS, CONFIRMACION, RESULTADO;

    public String getValue() {
        return name();
    }

    public static TipoFormulario fromValue(String value) {
        return valueOf(value);
    }

    /** Used by Axis' enum deserializer. */
    public static TipoFormulario fromString(String value) {
        return fromValue(value);
    }
}
