package org.datacontract.schemas._2004._07.RSHKAP_Base;

/**
 * Enumeration of the remote payment service: the kind of data a campo holds.
 * Its value is the constant's name.
 */
public enum TipoDatoFormulario {
    TEXTO, NUMERICO, MONTO;

    public String getValue() {
        return name();
    }

    public static TipoDatoFormulario fromValue(String value) {
        return valueOf(value);
    }

    /** Used by Axis' enum deserializer. */
    public static TipoDatoFormulario fromString(String value) {
        return fromValue(value);
    }
}
