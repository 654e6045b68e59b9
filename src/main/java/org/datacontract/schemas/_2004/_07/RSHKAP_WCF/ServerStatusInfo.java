package org.datacontract.schemas._2004._07.RSHKAP_WCF;

/** Data contract of the remote payment service (namespace http://schemas.datacontract.org/2004/07/RSHKAP.WCF): its status. */
public class ServerStatusInfo implements java.io.Serializable {

    public ServerStatusInfo() {
    }
}
