/*
 * Service factory that hands out IRshkAP stubs, either at its configured endpoint address or at a
 * caller-supplied URL.
 */
package org.tempuri;

public interface RshkAP extends javax.xml.rpc.Service {

    public java.lang.String getBasicHttpBinding_IRshkAPAddress();

    public org.tempuri.IRshkAP getBasicHttpBinding_IRshkAP() throws javax.xml.rpc.ServiceException;

    public org.tempuri.IRshkAP getBasicHttpBinding_IRshkAP(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
