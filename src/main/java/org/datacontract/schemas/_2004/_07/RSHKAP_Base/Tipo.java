package org.datacontract.schemas._2004._07.RSHKAP_Base;

/**
 * Enumeration of the remote payment service: what a value sent back identifies.
 * Its value is the constant's name.
 */
public enum Tipo {
    ID_ABONADO, ID_FACTURA, DATOS_ADICIONALES, ID_TEMPORAL_ABONADO;

    public String getValue() {
        return name();
    }

    public static Tipo fromValue(String value) {
        return valueOf(value);
    }

    /** Used by Axis' enum deserializer. */
    public static Tipo fromString(String value) {
        return fromValue(value);
    }
}
