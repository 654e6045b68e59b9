package org.datacontract.schemas._2004._07.RSHKAP_Base;

/**
 * Enumeration of the remote payment service: how a campo is shown and filled in.
 * Its value is the constant's name.
 */
public enum TipoCampo {
    DATO, CONTRASENA, CONTRASENA_TECLADO_VIRTUAL, LISTA_SELECCION_UNICA, LISTA_SELECCION_UNICA_SIMPLE, OCULTO, INFORMACION;

    public String getValue() {
        return name();
    }

    public static TipoCampo fromValue(String value) {
        return valueOf(value);
    }

    /** Used by Axis' enum deserializer. */
    public static TipoCampo fromString(String value) {
        return fromValue(value);
    }
}
