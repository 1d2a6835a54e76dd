/*
 * Parses an XML file into a DOM tree and wraps the root element's child nodes in a
 * ScenarioXmlResult, but only when the root's name equals entry 3 of the message table. Each
 * failure path (null file, parser setup or SAX failure, I/O error, wrong root name) ends in null,
 * so callers must check for it. The class is its own SAX error handler and only logs warnings and
 * errors.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlScenarioParser implements ErrorHandler{
    
    private static Logger          logger;
    
    public ScenarioXmlResult parseFile(File xmlFile) {
        try {
         
            String rootElementName = message[3];
            Document domDocument = null;
            
            if(xmlFile == null)
                return null;         
                    
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
                     
            try {
                // external entities and DTDs are not resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builder = factory.newDocumentBuilder();
                // Registering this instance routes parser warnings and errors to the overrides
                // below; because those only log, parsing continues past recoverable errors.
                builder.setErrorHandler(this);
                domDocument = builder.parse(xmlFile);
            } catch (ParserConfigurationException e) {
                logger.error(message[2], e );
            } catch (SAXException e) {
                // A SAXException leaves domDocument null, so the check below returns null.
                logger.error(message[4]);
            }
            
            if(domDocument == null)
                return null;
            
            Element root = domDocument.getDocumentElement();
    
            // The comparison is exact and case-sensitive; any other root name yields null.
            if(!rootElementName.equals(root.getNodeName()))    
                return null;
            
            // Only the root's direct children are passed on, including any whitespace text nodes.
            return new ScenarioXmlResult(root.getChildNodes());
        }catch(IOException e) {
            logger.error(message[5], e);
        }
        return null;
    }

    @Override
    public void warning(SAXParseException exception) throws SAXException {
        logger.warn(message[0], exception);
    }

    @Override
    public void error(SAXParseException exception) throws SAXException {
        logger.error(message[1], exception);
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        logger.error(message[6], exception);
        
    }
    
    static  {
        // The logger is created for ScenarioXmlResult's class, so this parser's output appears
        // under that category.
        logger = Logger.getLogger(ScenarioXmlResult.class);
    }
    
    /**
     * Entries are read by index: 0 to 2 and 4 to 6 are log messages, and 3 is the expected root
     * element name.
     */
    private static final String[] message =
    {
            "k1UA0",
            "k1UA1",
            "k1UA2",
            "k1UA3",
            "k1UA4",
            "k1UA5",
            "k1UA6"
    };
    
}
