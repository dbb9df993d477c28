package com.drarinor.utils.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the host: JSON encoding with Jackson.
 */
public class CodecJSon {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String encodeObjectToJSonInString(Object objet) throws JsonProcessingException {
        return MAPPER.writeValueAsString(objet);
    }
}
