/*
 * Binds an XML document to objects by reflection using a pull parser. parseXml moves to the root
 * start tag and builds an instance of the given class with readObject. readObject walks the child
 * elements and, for each one, finds a matching non-static field through the class hierarchy.
 * Scalar fields take the element's trimmed text, List fields gain one value per occurrence, and
 * other types are built recursively. Unknown elements are skipped whole, attributes are never
 * read, and any exception makes parseXml return null.
 */
package com.huawei.softclient.common.xml;

import android.util.Xml;

import com.huawei.ambp.ability.log.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * 把XML解析为对象：根元素对应clazz，子元素按属性名或{@link Element}名赋值
 */
public final class XmlObjectParser {
    private static final String TAG = "XmlObjectParser";

    private XmlObjectParser() {
    }

    public static <T> T parseXml(InputStream is, Class<T> clazz) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Decodes the stream as UTF-8 explicitly.
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            // Skips the prolog, comments and processing instructions; a document with no element
            // returns null.
            while (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_DOCUMENT) {
                    return null;
                }
                event = parser.next();
            }
            // Any failure, including a missing no-argument constructor, a bad number or malformed
            // XML, is logged and gives null rather than a partial object.
            return clazz.cast(readObject(parser, clazz));
        } catch (Exception e) {
            Logger.e(TAG, "parse xml failed", e);
            return null;
        }
    }

    /**
     * parser位于对象元素的开始标签，返回时位于其结束标签
     */
    private static Object readObject(XmlPullParser parser, Class<?> clazz) throws Exception {
        // Every class built here, nested ones included, needs an accessible no-argument
        // constructor.
        Object obj = clazz.getDeclaredConstructor().newInstance();
        // Depth of this object's own element; the loop stops only at the end tag at this same
        // depth, so nested end tags do not end it early.
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // Only the start tags of direct children are handled; readField or skip consume
            // through that child's end tag, and text between children is ignored.
            if (event == XmlPullParser.START_TAG) {
                Field field = findField(clazz, parser.getName());
                if (field == null) {
                    skip(parser);
                } else {
                    readField(parser, obj, field);
                }
            }
            event = parser.next();
        }
        return obj;
    }

    @SuppressWarnings("unchecked")
    private static void readField(XmlPullParser parser, Object obj, Field field) throws Exception {
        Class<?> type = field.getType();
        // A List field collects repeated elements, with one value appended per occurrence, e.g.
        // three item elements give a list of three.
        if (List.class.isAssignableFrom(type)) {
            Collection<Object> list = (Collection<Object>) field.get(obj);
            // Keeps a list already set by a constructor or field initializer; otherwise it creates
            // a Vector for Vector-typed fields and an ArrayList for the rest.
            if (list == null) {
                list = Vector.class.isAssignableFrom(type) ? new Vector<Object>() : new ArrayList<Object>();
                field.set(obj, list);
            }
            list.add(readValue(parser, elementType(field)));
        } else {
            // Other fields are overwritten, so a repeated element leaves the last value.
            field.set(obj, readValue(parser, type));
        }
    }

    private static Object readValue(XmlPullParser parser, Class<?> type) throws Exception {
        // Scalars come from the element text; any other type is built as a nested object from its
        // child elements.
        if (isScalar(type)) {
            return toScalar(readText(parser), type);
        }
        return readObject(parser, type);
    }

    private static String readText(XmlPullParser parser) throws Exception {
        StringBuilder sb = new StringBuilder();
        int depth = parser.getDepth();
        int event = parser.next();
        // Collects text and CDATA anywhere inside the element, nested children included, and trims
        // the result, e.g. an element holding " 12 " gives "12".
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                sb.append(parser.getText());
            }
            event = parser.next();
        }
        return sb.toString().trim();
    }

    /**
     * Advances to the end tag that matches the current start tag, discarding everything inside it.
     */
    private static void skip(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            event = parser.next();
        }
    }

    private static boolean isScalar(Class<?> type) {
        // Primitives, String, Number subclasses and Boolean are read from text; every other type
        // is read as a nested object.
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class;
    }

    private static Object toScalar(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        }
        // Empty text gives 0 for primitives (false for boolean) and null for wrapper types, e.g.
        // an empty count element leaves an int at 0 and an Integer at null.
        if (text.length() == 0) {
            return type.isPrimitive() ? toScalar("0", type) : null;
        }
        // A malformed number throws NumberFormatException, which parseXml catches and turns into
        // null.
        if (type == Integer.class || type == int.class) {
            return Integer.valueOf(text);
        }
        if (type == Long.class || type == long.class) {
            return Long.valueOf(text);
        }
        if (type == Boolean.class || type == boolean.class) {
            // Only "1" or "true" in any letter case count as true; any other text is false.
            return Boolean.valueOf("1".equals(text) || "true".equalsIgnoreCase(text));
        }
        if (type == Float.class || type == float.class) {
            return Float.valueOf(text);
        }
        if (type == Double.class || type == double.class) {
            return Double.valueOf(text);
        }
        if (type == Short.class || type == short.class) {
            return Short.valueOf(text);
        }
        return text;
    }

    private static Field findField(Class<?> clazz, String name) {
        // Searches the class first and then its superclasses, stopping before Object, so a
        // subclass field wins over a same-named field higher up.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Element element = field.getAnnotation(Element.class);
                // Names match exactly and case-sensitively; an annotation with a name replaces the
                // field name, so the field name itself no longer matches.
                String elementName = element != null && element.name().length() > 0 ? element.name()
                        : field.getName();
                if (elementName.equals(name)) {
                    // Makes private fields writable; the lookup is repeated for every element.
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Uses the first type argument of List<X> when it is a plain class; a raw List or a wildcard
     * falls back to String, e.g. List<Item> gives Item and a raw List gives String.
     */
    private static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class<?>) {
                return (Class<?>) arg;
            }
        }
        return String.class;
    }
}
