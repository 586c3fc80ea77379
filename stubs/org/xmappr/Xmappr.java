// Stand-in for Xmappr, the annotation-driven XML mapper, which Maven Central does not serve. It holds
// only what this project calls and maps on the JDK's namespace-aware DOM parser.
package org.xmappr;

import org.xmappr.annotation.Attribute;
import org.xmappr.annotation.Element;
import org.xmappr.annotation.Text;

import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Xmappr {

    private final Class rootClass;
    private String defaultNamespace = null;
    private final Map<String, String> namespaces = new HashMap<>();

    public Xmappr(Class rootClass) {
        this.rootClass = rootClass;
    }

    /**
     * Puts names without a prefix in this namespace; else they are in no namespace.
     */
    public void addNamespace(String uri) {
        defaultNamespace = uri;
    }

    public void addNamespace(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }

    /**
     * Gives a filled rootClass, or null when the document's root element is not rootClass's simple
     * name with a lower-case first letter. XML that does not parse throws IllegalArgumentException.
     */
    public Object fromXML(Reader reader) {
        org.w3c.dom.Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement();
        } catch(Exception ex) {
            throw new IllegalArgumentException("Bad XML: " + ex.getMessage(), ex);
        }
        String simpleName = rootClass.getSimpleName();
        String rootName = Character.toLowerCase(simpleName.charAt(0)) + simpleName.substring(1);
        return isNamed(root, rootName) ? fill(rootClass, root) : null;
    }

    private boolean isNamed(Node node, String name) {
        int colon = name.indexOf(':');
        String uri = colon < 0 ? defaultNamespace : namespaces.get(name.substring(0, colon));
        return node.getNodeType() == Node.ELEMENT_NODE && Objects.equals(uri, node.getNamespaceURI())
                && name.substring(colon + 1).equals(node.getLocalName());
    }

    private Object fill(Class type, org.w3c.dom.Element element) {
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for(Class c = type; c != null; c = c.getSuperclass()) {
                for(Field field : c.getDeclaredFields()) {
                    Element mapped = field.getAnnotation(Element.class);
                    if(mapped != null) fillElement(object, field, mapped, element);
                    else if(field.isAnnotationPresent(Attribute.class) && element.hasAttribute(field.getName())) {
                        String value = element.getAttribute(field.getName());
                        // Only boolean attribute fields are converted here, and every other type
                        // is handed the raw String, unlike Xmappr, whose built-in converters turn
                        // attribute values into types such as int or double.
                        field.set(object, field.getType() == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
                    } else if(field.isAnnotationPresent(Text.class)) field.set(object, element.getTextContent());
                }
            }
            return object;
        } catch(ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot map " + type.getName() + ": " + ex.getMessage(), ex);
        }
    }

    private void fillElement(Object object, Field field, Element mapped, org.w3c.dom.Element parent)
            throws IllegalAccessException {
        String name = mapped.name().isEmpty() ? field.getName() : mapped.name();
        Class target = mapped.targetType() == Object.class ? field.getType() : mapped.targetType();
        boolean isList = List.class.isAssignableFrom(field.getType());
        List<Object> values = new ArrayList<>();
        for(Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if(isNamed(child, name)) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) child;
                values.add(target == String.class ? e.getTextContent() : fill(target, e));
                if(!isList) break;
            }
        }
        if(values.isEmpty()) return;
        field.set(object, isList ? values : values.get(0));
    }
}
