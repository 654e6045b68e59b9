/*
 * Checks the SOAP port against the service whose address RshkAPStandIn.start returns. A call
 * without the sessionId header fails with a message naming it, and once the header is set the
 * calls return the expected data.
 */
package org.tempuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.rmi.RemoteException;

import org.datacontract.schemas._2004._07.RSHKAP_Base.ClasificacionDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.GrupoDatosDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoCampo;
import org.junit.Test;

import standin.RshkAPStandIn;

/** The SOAP client port reaches the service at the address given, with the sessionId header. */
public class RshkAPPortTest {

    @Test
    public void callsTheServiceAtTheAddressGivenAndSurfacesItsFaults() throws Exception {
        URL address = new URL(RshkAPStandIn.start(0));
        RshkAPLocator locator = new RshkAPLocator();
        // Cast to the stub class, whose Axis Stub base provides setHeader.
        BasicHttpBinding_IRshkAPStub port = (BasicHttpBinding_IRshkAPStub) locator.getBasicHttpBinding_IRshkAP(address);
        try {
            port.serverInfo();
            fail("a call without the sessionId header must be refused");
        } catch (RemoteException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("sessionId"));
        }
        // Set once on the stub, this header is copied onto every later call by invoke.
        port.setHeader("", "sessionId", "0cc175b9c0f1b6a831c399e269772661");
        assertNotNull(port.serverInfo());
        ClasificacionDTO[] clasificaciones = port.getClasificaciones("key");
        assertEquals("TEL", clasificaciones[0].getCodigo());
        // An unknown classification yields an empty array, not null.
        assertEquals(0, port.getServiciosPorClasificacion("key", "none").length);
        FormularioDTO form = port.iniciarPago("key", "CABL", "customer").getData()[0];
        // The second campo of the CABL form is a single-choice list whose datos[1][1] is "125000".
        assertEquals(TipoCampo.LISTA_SELECCION_UNICA, form.getCampos()[1].getTipoCampo());
        GrupoDatosDTO grupo = form.getCampos()[1].getGrupoDatos();
        assertEquals("125000", grupo.getDatos()[1][1]);
    }
}
