/*
 * Holds one endpoint address and hands out a new stub bound to it, with this locator as the stub's
 * Axis service.
 */
package org.tempuri;

/**
 * Locates the BasicHttpBinding_IRshkAP port of the remote payment service at the address set.
 */
public class RshkAPLocator extends org.apache.axis.client.Service implements org.tempuri.RshkAP {

    /**
     * Null until the setter runs. Asking for the port before then makes new URL fail, and the
     * failure is reported as ServiceException.
     */
    private java.lang.String BasicHttpBinding_IRshkAP_address = null;

    public RshkAPLocator() {
    }

    public java.lang.String getBasicHttpBinding_IRshkAPAddress() {
        return BasicHttpBinding_IRshkAP_address;
    }

    public void setBasicHttpBinding_IRshkAPEndpointAddress(java.lang.String address) {
        BasicHttpBinding_IRshkAP_address = address;
    }

    /**
     * Each call returns a new stub, so headers set on one port are not shared with ports fetched
     * later.
     */
    public org.tempuri.IRshkAP getBasicHttpBinding_IRshkAP() throws javax.xml.rpc.ServiceException {
        try {
            return getBasicHttpBinding_IRshkAP(new java.net.URL(BasicHttpBinding_IRshkAP_address));
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    /**
     * Uses the URL given and ignores the stored address, as the port test does.
     */
    public org.tempuri.IRshkAP getBasicHttpBinding_IRshkAP(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new org.tempuri.BasicHttpBinding_IRshkAPStub(portAddress, this);
    }
}
