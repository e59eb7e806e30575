// Stand-in for the BPM platform's JSON serialization.
package com.ec.bpm.util.serialization;

import com.ec.bpm.BpmException;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;

import java.util.Properties;

/**
 * toJson writes fields (any visibility) with the class names ("@class") of non-final values, so
 * fromJson(String) rebuilds the same object. The simple form is a plain object of strings.
 */
public final class JsonUtility {
    private static final ObjectMapper Typed = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .setVisibility(PropertyAccessor.GETTER, Visibility.NONE)
            .setVisibility(PropertyAccessor.IS_GETTER, Visibility.NONE)
            .setVisibility(PropertyAccessor.SETTER, Visibility.NONE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .activateDefaultTypingAsProperty(LaissezFaireSubTypeValidator.instance,
                    ObjectMapper.DefaultTyping.NON_FINAL, "@class");
    private static final ObjectMapper Plain = new ObjectMapper();

    private JsonUtility() {
    }

    public static String toJson(Object obj) {
        try {
            // Written as Object so the root always carries its class.
            return Typed.writerFor(Object.class).writeValueAsString(obj);
        } catch (Exception e) {
            throw new BpmException("Cannot write JSON of " + (obj == null ? "null" : obj.getClass().getName()), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json) {
        return (T) fromJson(json, Object.class);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return Typed.readValue(json, type);
        } catch (Exception e) {
            throw new BpmException("Cannot read JSON as " + type.getName(), e);
        }
    }

    public static String toSimpleJson(Properties properties) {
        try {
            return Plain.writeValueAsString(properties);
        } catch (Exception e) {
            throw new BpmException("Cannot write properties as JSON", e);
        }
    }

    /** Null text gives null. */
    public static <T> T fromSimpleJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return Plain.readValue(json, type);
        } catch (Exception e) {
            throw new BpmException("Cannot read JSON as " + type.getName(), e);
        }
    }
}
