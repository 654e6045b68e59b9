/*
 * Calls a REST service for favorites and turns its reply into form objects. get and post each open
 * a new JAX-RS client, target restEndpoint plus the service path, copy every header onto the
 * request, read the reply as a FavoritoResponse and close the client in every case.
 * getFavoritoContainers converts the reply data into containers. For each favorite it parses the
 * serialized FormularioDTO list, copies the first form's service, clears the serialized fields and
 * attaches a Form built by fieldsFromForms.
 */
package prinolia.api.rest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import prinolia.api.beans.Favorito;
import prinolia.api.beans.FavoritoContainer;
import prinolia.api.beans.FavoritoResponse;
import prinolia.forms.Form;
import prinolia.forms.fields.Field;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

import org.datacontract.schemas._2004._07.RSHKAP_Base.CampoDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoCampo;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoDatoFormulario;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoFormulario;

public class FavoritoHandler {
	
	/**
	 * Prefix joined to each service path by plain concatenation, so one of the two must carry the
	 * separating slash.
	 */
	private String restEndpoint;
	
	public FavoritoHandler(String endpoint)
	{
		this.restEndpoint = endpoint;
	}
	
	/**
	 * headers must be non-null because its entries are iterated. Any failure reaches the caller
	 * only after the finally block has closed the client.
	 */
	public FavoritoResponse get(String service,
								HashMap<String,String> headers)
							throws Exception
	{
		FavoritoResponse response=null;
		Client restClient = ClientBuilder.newClient();
		
		try
		{
	        WebTarget target = restClient.target(this.restEndpoint + service);

	        Invocation.Builder invBuilder = target.request();
	        
	        for(HashMap.Entry<String, String> header: headers.entrySet())
	        	invBuilder.header(header.getKey(), header.getValue());
	         
	        response = invBuilder.get(FavoritoResponse.class);
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			restClient.close();
		}
		
		return response;
	}

	/**
	 * Same flow as get, but sends model as a JSON entity.
	 */
	public <T> FavoritoResponse post(String service, 
			HashMap<String, String> headers,
			T model) throws Exception {
		FavoritoResponse response = null;
		Client restClient = ClientBuilder.newClient();

		try {
			WebTarget target = restClient.target(this.restEndpoint + service);

			Invocation.Builder invBuilder = target.request();

			for (HashMap.Entry<String, String> header : headers.entrySet())
				invBuilder.header(header.getKey(), header.getValue());

			response = invBuilder.post(
					Entity.entity(model, MediaType.APPLICATION_JSON),
					FavoritoResponse.class);
		} catch (Exception ex) {
			throw ex;
		} finally {
			restClient.close();
		}

		return response;
	}
	
	
    public ArrayList<FavoritoContainer> getFavoritoContainers(FavoritoResponse response)
    {
    	ObjectMapper mapper = new ObjectMapper();
    	
    	// convertValue reshapes the already-parsed data into typed containers; the anonymous
    	// TypeReference keeps the element type that erasure would drop.
    	ArrayList<FavoritoContainer> favoritoContainers 
    			= mapper.convertValue(response.getData(), new TypeReference<ArrayList<FavoritoContainer>>() { });
    	
    	for (FavoritoContainer favoritoContainer : favoritoContainers) {
    		for (Favorito favorito : favoritoContainer.getFavoritos()) {
    			   	
    	    	// Deserialize 
    	    	class TipoCampoDeserializer implements JsonDeserializer<TipoCampo> {
    	    		  /**
    	    		   * Each adapter reads the enum from its plain string through fromValue, so
    	    		   * the JSON must hold values that fromValue accepts.
    	    		   */
    	    		  public TipoCampo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    	    		    return TipoCampo.fromValue(json.getAsString());
    	    		  }
    	    		}
    	    	
    	    	class TipoFormularioDeserializer implements JsonDeserializer<TipoFormulario> {
  	    		  public TipoFormulario deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
  	    		    return TipoFormulario.fromValue(json.getAsString());
  	    		  }
  	    		}
    	    	
    	    	class TipoDatoFormularioDeserializer implements JsonDeserializer<TipoDatoFormulario> {
  	    		  public TipoDatoFormulario deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
  	    		    return TipoDatoFormulario.fromValue(json.getAsString());
  	    		  }
  	    		}
    	    	
    	    	// The three adapters must be registered before create(), or Gson would not route
    	    	// these enum fields through fromValue.
    	    	GsonBuilder builder = new GsonBuilder();
    	    	builder.registerTypeAdapter(TipoCampo.class, new TipoCampoDeserializer());
    	    	builder.registerTypeAdapter(TipoFormulario.class, new TipoFormularioDeserializer());
    	    	builder.registerTypeAdapter(TipoDatoFormulario.class, new TipoDatoFormularioDeserializer());
    	    	Gson gson = builder.create();

    	    	
    	    	// TypeToken keeps ArrayList<FormularioDTO> so Gson builds DTOs rather than generic
    	    	// maps.
    	    	Type listType = new TypeToken<ArrayList<FormularioDTO>>(){}.getType();
    			// Precondition: the string must hold a JSON array with at least one form, because
    			// get(0) below reads the first element and throws on an empty list.
    			ArrayList<FormularioDTO> formulariosDeserializados = gson.fromJson(favorito.getFormularioDatosSerializado(), listType);
    			
    			
    			// Obtenemos el servicio del primer formulario deserializado
    			favorito.setServicio(formulariosDeserializados.get(0).getServicio());
    			
    			// Dejamos el formulario serializado en nulo, se reemplaza con formularioFavorito
    			favorito.setFormularioDatosSerializado(null);
    			favorito.setCodigoServicio(null);
    			
    			List formularioResponseFields = fieldsFromForms(formulariosDeserializados);
    			// Fields from all forms go into one Form, in form order and then field order.
    			Form formularioFavorito = new Form("Datos Favorito", "Pago de Servicios", formularioResponseFields);
    			favorito.setFormularioDatos(formularioFavorito);
			}
    	}
    	
    	
    	return favoritoContainers;
    	
    }
    
    
    /**
     * Flattens every form's campos into plain Field objects of type none: two forms with 3 and 2
     * campos give 5 fields. Id comes from nombre, value from valor, hidden from getOculto and
     * dataType from the campo type's value, so every campo needs a TipoCampo.
     */
    public List fieldsFromForms(ArrayList<FormularioDTO> forms)
	{		
		List fields = new ArrayList();
		
		for (int i = 0; i < forms.size(); i++) 
		{			
			FormularioDTO formularioDTO = forms.get(i);
				
			CampoDTO[] campos = formularioDTO.getCampos();
			
			for (int c = 0; c < campos.length; c++) 
			{
				Field field = new Field(false, campos[c].getNombre(), campos[c].getValor());
				field.setId(campos[c].getNombre());
				field.setValue(campos[c].getValor());
				field.setHidden(campos[c].getOculto());
				field.setDataType(campos[c].getTipoCampo().getValue());
				
				fields.add(field);
			}
		};
				
		return fields;
	}
    
}
