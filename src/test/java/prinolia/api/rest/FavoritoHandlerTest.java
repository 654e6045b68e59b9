package prinolia.api.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.NotFoundException;

import org.datacontract.schemas._2004._07.RSHKAP_Base.CampoDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.ServicioDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoCampo;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoFormulario;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.Gson;

import prinolia.api.beans.Favorito;
import prinolia.api.beans.FavoritoContainer;
import prinolia.api.beans.FavoritoResponse;
import prinolia.forms.fields.Field;
import standin.FavoritosStandIn;

/** FavoritoHandler against the favourites service stand-in. */
public class FavoritoHandlerTest {

	private FavoritoHandler handler;
	private final HashMap<String, String> headers = new HashMap<>();

	@Before
	public void startStandIn() throws Exception {
		// A new server is started for each test, and its base URL goes to the handler; the tests
		// pass the path to each call.
		handler = new FavoritoHandler(FavoritosStandIn.start(0));
		headers.put("Authorization", "Bearer token");
	}

	/** A favourite as the payment service's forms are stored: a JSON list of FormularioDTO. */
	private static Favorito favorito(String codigoServicio, String nombreServicio, String cliente) {
		ServicioDTO servicio = new ServicioDTO();
		servicio.setCodigo(codigoServicio);
		servicio.setNombre(nombreServicio);
		// One visible DATO field holds the customer number and one hidden OCULTO field holds the
		// debit account, so the rebuilt fields can be told apart by hidden and dataType.
		CampoDTO campoCliente = new CampoDTO();
		campoCliente.setNombre("nroCliente");
		campoCliente.setValor(cliente);
		campoCliente.setOculto(false);
		campoCliente.setTipoCampo(TipoCampo.DATO);
		CampoDTO campoCuenta = new CampoDTO();
		campoCuenta.setNombre("debitAccountNumber");
		campoCuenta.setValor("222-2");
		campoCuenta.setOculto(true);
		campoCuenta.setTipoCampo(TipoCampo.OCULTO);
		FormularioDTO formulario = new FormularioDTO();
		formulario.setServicio(servicio);
		formulario.setTipoFormulario(TipoFormulario.DATOS);
		formulario.setCampos(new CampoDTO[]{campoCliente, campoCuenta});
		Favorito favorito = new Favorito();
		favorito.setCodigoServicio(codigoServicio);
		// Serialised as an array of one form, the shape the handler has to parse back.
		favorito.setFormularioDatosSerializado(new Gson().toJson(new FormularioDTO[]{formulario}));
		return favorito;
	}

	@Test
	public void postsAndGetsFavourites() throws Exception {
		FavoritoResponse posted = handler.post("/favoritos", headers, favorito("ESSA", "Aguas del Sur", "12345"));
		assertTrue(posted.getData().toString(), posted.getData().toString().contains("12345"));
		FavoritoResponse listed = handler.get("/favoritos", headers);
		// GET answers the same listing, with one container per service code.
		assertEquals(posted.getData(), listed.getData());
		try {
			handler.get("/otro", headers);
			fail("a path the service does not serve");
		} catch (NotFoundException expected) {
		}
	}

	@Test
	public void rebuildsTheStoredFormsOfEachFavourite() throws Exception {
		handler.post("/favoritos", headers, favorito("ESSA", "Aguas del Sur", "12345"));
		handler.post("/favoritos", headers, favorito("ELEC", "Energia Central", "777"));
		ArrayList<FavoritoContainer> containers = handler.getFavoritoContainers(handler.get("/favoritos", headers));
		assertEquals(2, containers.size());
		Favorito second = containers.get(1).getFavoritos().get(0);
		assertEquals("Energia Central", second.getServicio().getNombre());
		// Once rebuilt, the favourite is expected to have its serialised form and service code
		// cleared, with the service taken from the form instead.
		assertNull(second.getFormularioDatosSerializado());
		assertNull(second.getCodigoServicio());
		List<Field> fields = second.getFormularioDatos().getFields();
		assertEquals(2, fields.size());
		// Each CampoDTO becomes a Field in the same order: nombre as id, valor as value, oculto as
		// hidden, and the TipoCampo name as dataType.
		assertEquals("nroCliente", fields.get(0).getId());
		assertEquals("777", fields.get(0).getValue());
		assertFalse(fields.get(0).getHidden());
		assertEquals("DATO", fields.get(0).getDataType());
		assertTrue(fields.get(1).getHidden());
		assertEquals("OCULTO", fields.get(1).getDataType());
		assertEquals("Aguas del Sur", containers.get(0).getFavoritos().get(0).getServicio().getNombre());
	}
}
