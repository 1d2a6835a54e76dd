/*
 * Turns the XML body of a received message into one RpMessage subclass instance, chosen by the
 * name of an element under the document root. A single non-validating DocumentBuilder is built in
 * the constructor, with external entities and external DTD loading turned off, and every call
 * shares it, so parseMessage is synchronized. parseMessage first reads integer fields from a
 * header element. It then builds the message for the first child element whose name it recognises
 * and copies the header values onto it. Every element name it compares against, and most log
 * texts, come from stringTable, which the static initializer fills once at class load by XOR-ing
 * each stored string against a five-step key cycle.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XConfigurationParamsMessage;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.AcNacsConfigurationParamsMessage;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulParamsMessage;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.GetBtsInfoDataMessage;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.connection.ReceivedMessage;
import com.nokia.em.bts.rp.master.message.RpMessage;

/**
 * Parses the XML payload of a received RP protocol message into a message object.
 */
public class XmlMessageParser implements MessageParser {

   /**
    * Shared by every parseMessage call. It stays null when the constructor's configuration fails;
    * each later parse then hits a NullPointerException, which parseMessage reports as an
    * InstantiationException.
    */
   private DocumentBuilder           documentBuilder = null;
   private final Logger              logger          = Logger.getLogger(getClass());
   /**
    * Installed on the builder in place of the default handler. Every callback returns without
    * throwing or logging, so warnings and recoverable errors never interrupt a parse and leave no
    * trace in the log.
    */
   private final ErrorHandler        errorHandler    = new ErrorHandler() {

                                                        // An empty body here means a warning is silently
                                                        // dropped; adding a throw would turn warnings into
                                                        // parse failures reported through the
                                                        // SAXParseException catch in parseMessage.
                                                        @Override
                                                        public void warning(SAXParseException pE)
                                                        {
                                                        }

                                                        @Override
                                                        public void fatalError(SAXParseException pE)
                                                        {
                                                        }

                                                        @Override
                                                        public void error(SAXParseException pE)
                                                        {
                                                        }
                                                     };

   /**
    * Builds the shared builder once per instance, so the factory settings apply to every message
    * this parser handles.
    */
   public XmlMessageParser() {

      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      // No validation and no XInclude processing, and entity references are not expanded into
      // their replacement text.
      docBuilderFactory.setValidating(false);
      docBuilderFactory.setXIncludeAware(false);
      docBuilderFactory.setExpandEntityReferences(false);
      try {
         // These three feature identifiers stop the parser from fetching external general
         // entities, external parameter entities and external DTDs. A factory that does not
         // recognise one of them throws ParserConfigurationException before newDocumentBuilder
         // runs.
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         // Reached only when all three features are accepted.
         documentBuilder = docBuilderFactory.newDocumentBuilder();
         // The builder keeps this handler for every later parse.
         documentBuilder.setErrorHandler(errorHandler);
      } catch (ParserConfigurationException pE) {
         // The failure is logged and not rethrown, so the object is still constructed, but with a
         // null builder.
         logger.error(stringTable[0], pE);
      }
   }

   /**
    * Synchronized because the one DocumentBuilder is shared by all callers and is not meant for
    * concurrent use. Returns null when the root element is not the expected one, or when no child
    * element name is recognised. Any failure is thrown as InstantiationException, including a
    * recognised message that lacks a positive id.
    */
   @Override
   public synchronized RpMessage parseMessage(ReceivedMessage pMsg) throws InstantiationException {

      // The header values default to zero, so a missing header or a missing id field leaves id at
      // 0, which the id check later rejects. errorCode and additionalInfo simply stay 0 when
      // absent.
      RpMessage message = null;
      int id = 0;
      int errorCode = 0;
      int additionalInfo = 0;
      String reason = null;

      try {
         // The body text is turned into bytes and parsed from memory; nothing is read from a file
         // or the network here.
         InputStream doc = new ByteArrayInputStream(pMsg.getBody().getBytes());
         Document document = documentBuilder.parse(doc);
         Element docElement = document.getDocumentElement();

         // Any other root name skips all processing and returns null from the else branch.
         if (docElement.getNodeName().compareTo(stringTable[31]) == 0) {
            NodeList rootChildList = docElement.getChildNodes();

            // Children are visited in document order, and this order matters. The header must come
            // before the message element, because id is passed to the message constructor and
            // checked right after the message is built. Example: if the message element comes
            // first, it is built with id 0 and the check below throws, even when a valid header
            // follows it.
            for (int j = 0; j < rootChildList.getLength(); j++) {

               // In the header branch, each of the three integer fields is taken from the first
               // child node of a header child, trimmed, then parsed. A repeated field overwrites
               // the earlier value. Header children with other names, whitespace text nodes among
               // them, are skipped.
               if (rootChildList.item(j).getNodeName().compareTo(stringTable[83]) == 0) {
                  NodeList childNodes = rootChildList.item(j).getChildNodes();
                  int i = 0;
                  String nodeName;
                  // i advances on every pass whichever branch runs, so each header child is
                  // examined exactly once.
                  while (i < childNodes.getLength()) {
                     nodeName = childNodes.item(i).getNodeName();
                     if (nodeName.compareTo(stringTable[21]) == 0) {
                        // A field element with no content makes getFirstChild return null, and the
                        // NullPointerException ends up as an InstantiationException. Example: text
                        // " 7 " trims to "7" and sets id to 7, while "7a" throws
                        // NumberFormatException.
                        String nodeValue = childNodes.item(i).getFirstChild().getNodeValue();
                        id = Integer.parseInt(nodeValue.trim());
                     } else if (nodeName.compareTo(stringTable[74]) == 0) {
                        String nodeValue = childNodes.item(i).getFirstChild().getNodeValue();
                        errorCode = Integer.parseInt(nodeValue.trim());
                     } else if (nodeName.compareTo(stringTable[36]) == 0) {
                        String nodeValue = childNodes.item(i).getFirstChild().getNodeValue();
                        additionalInfo = Integer.parseInt(nodeValue.trim());
                     }
                     i++;
                  }
               } else {
                  // Every other child, text and comment nodes included, is matched by name against
                  // the table. The first match picks the class and passes it the id read so far,
                  // plus the DOM node it reads its own fields from.
                  String nodeName = rootChildList.item(j).getNodeName();
                  Node node = rootChildList.item(j);

                  // The branches are tested top to bottom, so if two table entries held the same
                  // text, the earlier branch would always win.
                  if (nodeName.compareTo(stringTable[22]) == 0) {

                     message = new CoreAssetMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[47]) == 0) {
                     message = new TransferMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[42]) == 0) {
                     message = new CoreAssetConfigMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[3]) == 0) {
                     message = new FileTransferMessage2(id, node);
                  } else if (nodeName.compareTo(stringTable[85]) == 0) {
                     message = new FileReadyMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[25]) == 0) {
                     message = new BtsInfo(id, node);
                  } else if (nodeName.compareTo(stringTable[73]) == 0) {
                     message = new ResultCodeMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[20]) == 0) {
                     message = new CoreAssetFileTransferMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[34]) == 0) {
                     message = new CoreAssetConfig(id, node);
                  } else if (nodeName.compareTo(stringTable[66]) == 0) {
                     message = new ProgressMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[24]) == 0) {
                     message = new ZoneMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[57]) == 0) {
                     message = new FloatElementMessage(id, node);
                  } else if (nodeName.compareTo(stringTable[51]) == 0) {
                     message = new ScenarioResponse2(id, node);
                  } else if (stringTable[1].equals(nodeName)) {
                     message = new NodeTypeMessage(id, node);
                  } else if (stringTable[75].equals(nodeName)) {
                     message = new NodeKindMessage(id, node);
                  } else if (stringTable[79].equals(nodeName)) {
                     message = new ParamValueMessage(id, node);
                  } else if (stringTable[61].equals(nodeName)) {
                     message = new LongValueMessage(id, node);
                  } else if (stringTable[28].equals(nodeName)) {
                     message = new StatusMessage(id, node);
                  } else if (stringTable[33].equals(nodeName)) {
                     message = new CoreAssetMessage2(id, node);
                  } else if (stringTable[80].equals(nodeName)) {
                     message = new CoreAssetConfMessage(id, node);
                  } else if (stringTable[29].equals(nodeName)) {
                     message = new BtsTestListMessage(id, node);
                  } else if (stringTable[63].equals(nodeName)) {
                     message = new CoreAssetMessage3(id, node);
                  } else if (stringTable[58].equals(nodeName)) {
                     message = new FileTransferListMessage(id, node);
                  } else if (stringTable[40].equals(nodeName)) {
                     message = new ChildNodeMessage(id, node);
                  } else if (stringTable[4].equals(nodeName)) {
                     message = new LicenceMessage(id, node);
                  } else if (stringTable[44].equals(nodeName)) {
                     message = new CoreAssetCodeMessage2(id, node);
                  } else if (stringTable[81].equals(nodeName)) {
                     message = new ReleaseResponse(id, node);
                  } else if (stringTable[52].equals(nodeName)) {
                     message = new ReportMessage(id, node);
                  } else if (stringTable[43].equals(nodeName)) {
                     message = new CoreAssetFlagMessage(id, node);
                  } else if (stringTable[59].equals(nodeName)) {
                     message = new ParamsResponse(id, node);
                  } else if (stringTable[10].equals(nodeName)) {
                     message = new StateMessage(id, node);
                  } else if (stringTable[38].equals(nodeName)) {
                     message = new SimpleMessage(id, node);
                  } else if (stringTable[26].equals(nodeName)) {
                     message = new FileTransferMessage(id, node);
                  } else if (stringTable[60].equals(nodeName)) {
                     message = new CoreAssetValueMessage(id, node);
                  } else if (stringTable[67].equals(nodeName)) {
                     message = new CoreAssetCodeMessage(id, node);
                  } else if (stringTable[54].equals(nodeName)) {
                     message = new TechLogFileListMessage(id, node);
                  } else if (stringTable[19].equals(nodeName)) {
                     message = new PortMessage(id, node);
                  } else if (stringTable[53].equals(nodeName)) {
                     message = new ItemMessage(id, node);
                  } else if (stringTable[5].equals(nodeName)) {
                     // Some types are built from the id alone and do not receive the element node,
                     // so its content is not passed on.
                     message = new FlagOnlyMessage(id);
                  } else if (stringTable[17].equals(nodeName)) {
                     message = new SimpleMessage2(id);
                  } else if (stringTable[70].equals(nodeName)) {
                     message = new CoreAssetValueMessage2(id, node);
                  } else if (stringTable[35].equals(nodeName)) {
                     message = new BareMessage(id);
                  } else if (stringTable[12].equals(nodeName)) {
                     message = new UnitMessage(id);
                  } else if (stringTable[23].equals(nodeName)) {
                     message = new ChannelMessage(id, node);
                  } else if (stringTable[62].equals(nodeName)) {
                     message = new TimerMessage(id, node);
                  } else if (stringTable[77].equals(nodeName)) {
                     message = new CoreAssetCodeMessageX(id, node);
                  } else if (stringTable[50].equals(nodeName)) {
                     message = new HwAssetMessage(id, node);
                  } else if (stringTable[84].equals(nodeName)) {
                     message = new PriorityNameMessage(id, node);
                  } else if (stringTable[46].equals(nodeName)) {
                     message = new ScenarioXmlNotification(id, node);
                  } else if (stringTable[45].equals(nodeName)) {
                     message = new GroupMessage(id, node);
                  } else if (stringTable[72].equals(nodeName)) {
                     message = new BandMessage(id, node);
                  } else if (stringTable[41].equals(nodeName)) {
                     message = new MaskMessage(id, node);
                  } else if (stringTable[15].equals(nodeName)) {
                     message = new AntennaDetailMessage(id, node);
                  } else if (stringTable[55].equals(nodeName)) {
                     message = new AntennaMessage(id, node);
                  } else if (stringTable[16].equals(nodeName)) {
                     message = new AcNonOpBackhaulParamsMessage(id, node);
                  } else if (stringTable[48].equals(nodeName)) {
                     message = new LinkMessage(id, node);
                  } else if (stringTable[65].equals(nodeName)) {
                     message = new RaeQueryResult(id, node);
                  } else if (stringTable[49].equals(nodeName)) {
                     message = new BtsSettingsMessage(id, node);
                  } else if (stringTable[11].equals(nodeName)) {
                     message = new ConfigurationMessage(id, node);
                  } else if (stringTable[69].equals(nodeName)) {
                     message = new ParameterListMessage(id, node);
                  } else if (stringTable[14].equals(nodeName)) {
                     message = new RangeMessage(id);
                  } else if (stringTable[64].equals(nodeName)) {
                     message = new ValueListMessage(id, node);
                  } else if (stringTable[56].equals(nodeName)) {
                     message = new Ac8021XConfigurationParamsMessage(id, node);
                  } else if (stringTable[71].equals(nodeName)) {
                     message = new AcNacsConfigurationParamsMessage(id, node);
                  } else if (stringTable[82].equals(nodeName)) {
                     message = new BtsWriteMessage(id, node);
                  } else if (stringTable[30].equals(nodeName)) {
                     message = new GetBtsInfoDataMessage(id, node);
                  } else {
                     // An unrecognised name is traced and the loop moves on to the next child, so
                     // unknown elements and whitespace between elements never abort a parse.
                     logger.trace(stringTable[68] + nodeName + stringTable[8]);
                  }
               }

               // The first recognised message element decides the result
               if (message != null) {
                  // id must be positive. Zero, which is what a missing header gives, fails, and so
                  // do negative values.
                  if (id > 0) {
                     // errorCode and additionalInfo are copied onto the message only after
                     // construction, so constructors never see them.
                     message.setFirst(errorCode);
                     message.setSecond(additionalInfo);
                     // The flag is true only when the received message's code is exactly 401.
                     message.setFlag(pMsg.getCode() == 401);
                     return message;
                  }

                  // This exception is caught by the general Exception handler below, logged a
                  // second time and rewrapped. The caller therefore receives an
                  // InstantiationException whose text includes this one.
                  logger.error(stringTable[9]);
                  throw new InstantiationException(stringTable[27]);
               }
            }

            // Reached only when no child produced a message, since a built message always returns
            // or throws inside the loop, so this returns null.
            return message;
         } else {
            // The root element did not match, and message is still null here.
            return message;
         }
      } catch (SAXParseException e) {
         // Parse error with location information
         reason = stringTable[18] + e.getLineNumber() + stringTable[78] + e.getSystemId();
         // Builds the report from the error's line number and system id; only this branch uses
         // reason.
         logger.error(stringTable[32] + reason);
         // The cause is not attached; only its toString text goes into the new exception's
         // message. This catch must stay ahead of the SAXException one, because SAXParseException
         // is its subclass and would otherwise never reach here.
         throw new InstantiationException(stringTable[7] + e + "");
      } catch (SAXException e) {
         // Other SAX failures are logged with their stack trace and likewise flattened into the
         // exception text.
         logger.error(stringTable[6], e);
         throw new InstantiationException(stringTable[2] + e + "");
      } catch (Exception e) {
         // Catches everything else that is not an Error: I/O problems, NumberFormatException from
         // header fields, NullPointerException from an empty field or a null builder, and the
         // InstantiationException thrown for a bad id.
         logger.error(stringTable[39], e);
         throw new InstantiationException(stringTable[13] + e + "");
      } catch (Throwable t) {
         // Errors are also turned into a checked InstantiationException, so callers see a single
         // exception type for every failure.
         logger.error(stringTable[37], t);
         throw new InstantiationException(stringTable[76] + t + "");
      }
   }
   /**
    * These five receive the first five values the static initializer produces, in the order
    * decodedConstant5, 2, 4, 3, then 1.
    */
   private static final String decodedConstant1;
   private static final String decodedConstant2;
   private static final String decodedConstant3;
   private static final String decodedConstant4;
   private static final String decodedConstant5;
   /**
    * Indexed lookup table of element names and log texts used by parseMessage. Because the static
    * initializer sets it, the table is complete, indexes 0 to 85, before any instance exists.
    */
   private static final String[] stringTable;
   static {
      // 86 slots, exactly indexes 0 to 85; the state machine below writes each slot once.
      String[] table = new String[86];
      String[] target = table;
      String[] decodedTable = null;
      String constant1 = null;
      String constant2 = null;
      String constant3 = null;
      String constant4 = null;
      String constant5 = null;
      // index is the next slot to write and jokerNumber is the state. Starting at 85 sends the
      // first five passes to the constant cases.
      int index = 0;
      String encoded = "";
      int jokerNumber = 85;
      // Each pass decodes the current encoded string; the switch then stores the result and loads
      // the next string and state. The loop ends only through the labelled break in case 84.
      decodeLoop:
      while (true) {
         // toCharArray returns a new array, so decoding in place leaves the encoded string itself
         // untouched.
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         // XOR every character with a rolling five-value key
         while (pos < length) {
            int key;
            // The key repeats every five characters: positions 0 and 5 use the first value, 1 and
            // 6 the second, and so on. Changing a value here changes every decoded table entry at
            // once.
            switch (pos % 5) {
               case 0:
                  key = 53;
                  break;
               case 1:
                  key = 115;
                  break;
               case 2:
                  key = 110;
                  break;
               case 3:
                  key = 120;
                  break;
               default:
                  key = 32;
                  break;
            }
            // XOR with the same key restores the input, and both operands fit in a char, so the
            // cast loses nothing.
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
         }
         // intern makes each entry the canonical String instance for its text, so equal texts
         // share one object.
         String decoded = new String(chars).intern();
         // Full trace of states: 85 to 89 fill the five constants, and 89 sets the state to -1,
         // which only default matches. Default writes slot 0 and moves to state 0. Each case n
         // from 0 to 83 writes slot n+1 and moves to state n+1. Case 84 writes slot 85 and leaves
         // the loop, giving 5 + 1 + 85 = 91 passes in all.
         switch (jokerNumber) {
            // Besides state -1, default also catches any state that has no case label.
            default:
               target[index] = decoded;
               // target is reassigned to the same table each time, so every write lands in table.
               target = table;
               index = 1;
               encoded = "";
               jokerNumber = 0;
               break;
            case 0:
               target[index] = decoded;
               target = table;
               index = 2;
               encoded = "";
               jokerNumber = 1;
               break;
            case 1:
               target[index] = decoded;
               target = table;
               index = 3;
               encoded = "";
               jokerNumber = 2;
               break;
            case 2:
               target[index] = decoded;
               target = table;
               index = 4;
               encoded = "";
               jokerNumber = 3;
               break;
            case 3:
               target[index] = decoded;
               target = table;
               index = 5;
               encoded = "";
               jokerNumber = 4;
               break;
            case 4:
               target[index] = decoded;
               target = table;
               index = 6;
               encoded = "";
               jokerNumber = 5;
               break;
            case 5:
               target[index] = decoded;
               target = table;
               index = 7;
               encoded = "";
               jokerNumber = 6;
               break;
            case 6:
               target[index] = decoded;
               target = table;
               index = 8;
               encoded = "";
               jokerNumber = 7;
               break;
            case 7:
               target[index] = decoded;
               target = table;
               index = 9;
               encoded = "";
               jokerNumber = 8;
               break;
            case 8:
               target[index] = decoded;
               target = table;
               index = 10;
               encoded = "";
               jokerNumber = 9;
               break;
            case 9:
               target[index] = decoded;
               target = table;
               index = 11;
               encoded = "";
               jokerNumber = 10;
               break;
            case 10:
               target[index] = decoded;
               target = table;
               index = 12;
               encoded = "";
               jokerNumber = 11;
               break;
            case 11:
               target[index] = decoded;
               target = table;
               index = 13;
               encoded = "";
               jokerNumber = 12;
               break;
            case 12:
               target[index] = decoded;
               target = table;
               index = 14;
               encoded = "";
               jokerNumber = 13;
               break;
            case 13:
               target[index] = decoded;
               target = table;
               index = 15;
               encoded = "";
               jokerNumber = 14;
               break;
            case 14:
               target[index] = decoded;
               target = table;
               index = 16;
               encoded = "";
               jokerNumber = 15;
               break;
            case 15:
               target[index] = decoded;
               target = table;
               index = 17;
               encoded = "";
               jokerNumber = 16;
               break;
            case 16:
               target[index] = decoded;
               target = table;
               index = 18;
               encoded = "";
               jokerNumber = 17;
               break;
            case 17:
               target[index] = decoded;
               target = table;
               index = 19;
               encoded = "";
               jokerNumber = 18;
               break;
            case 18:
               target[index] = decoded;
               target = table;
               index = 20;
               encoded = "";
               jokerNumber = 19;
               break;
            case 19:
               target[index] = decoded;
               target = table;
               index = 21;
               encoded = "";
               jokerNumber = 20;
               break;
            case 20:
               target[index] = decoded;
               target = table;
               index = 22;
               encoded = "";
               jokerNumber = 21;
               break;
            case 21:
               target[index] = decoded;
               target = table;
               index = 23;
               encoded = "";
               jokerNumber = 22;
               break;
            case 22:
               target[index] = decoded;
               target = table;
               index = 24;
               encoded = "";
               jokerNumber = 23;
               break;
            case 23:
               target[index] = decoded;
               target = table;
               index = 25;
               encoded = "";
               jokerNumber = 24;
               break;
            case 24:
               target[index] = decoded;
               target = table;
               index = 26;
               encoded = "";
               jokerNumber = 25;
               break;
            case 25:
               target[index] = decoded;
               target = table;
               index = 27;
               encoded = "";
               jokerNumber = 26;
               break;
            case 26:
               target[index] = decoded;
               target = table;
               index = 28;
               encoded = "";
               jokerNumber = 27;
               break;
            case 27:
               target[index] = decoded;
               target = table;
               index = 29;
               encoded = "";
               jokerNumber = 28;
               break;
            case 28:
               target[index] = decoded;
               target = table;
               index = 30;
               encoded = "";
               jokerNumber = 29;
               break;
            case 29:
               target[index] = decoded;
               target = table;
               index = 31;
               encoded = "";
               jokerNumber = 30;
               break;
            case 30:
               target[index] = decoded;
               target = table;
               index = 32;
               encoded = "";
               jokerNumber = 31;
               break;
            case 31:
               target[index] = decoded;
               target = table;
               index = 33;
               encoded = "";
               jokerNumber = 32;
               break;
            case 32:
               target[index] = decoded;
               target = table;
               index = 34;
               encoded = "";
               jokerNumber = 33;
               break;
            case 33:
               target[index] = decoded;
               target = table;
               index = 35;
               encoded = "";
               jokerNumber = 34;
               break;
            case 34:
               target[index] = decoded;
               target = table;
               index = 36;
               encoded = "";
               jokerNumber = 35;
               break;
            case 35:
               target[index] = decoded;
               target = table;
               index = 37;
               encoded = "";
               jokerNumber = 36;
               break;
            case 36:
               target[index] = decoded;
               target = table;
               index = 38;
               encoded = "";
               jokerNumber = 37;
               break;
            case 37:
               target[index] = decoded;
               target = table;
               index = 39;
               encoded = "";
               jokerNumber = 38;
               break;
            case 38:
               target[index] = decoded;
               target = table;
               index = 40;
               encoded = "";
               jokerNumber = 39;
               break;
            case 39:
               target[index] = decoded;
               target = table;
               index = 41;
               encoded = "";
               jokerNumber = 40;
               break;
            case 40:
               target[index] = decoded;
               target = table;
               index = 42;
               encoded = "";
               jokerNumber = 41;
               break;
            case 41:
               target[index] = decoded;
               target = table;
               index = 43;
               encoded = "";
               jokerNumber = 42;
               break;
            case 42:
               target[index] = decoded;
               target = table;
               index = 44;
               encoded = "";
               jokerNumber = 43;
               break;
            case 43:
               target[index] = decoded;
               target = table;
               index = 45;
               encoded = "";
               jokerNumber = 44;
               break;
            case 44:
               target[index] = decoded;
               target = table;
               index = 46;
               encoded = "";
               jokerNumber = 45;
               break;
            case 45:
               target[index] = decoded;
               target = table;
               index = 47;
               encoded = "";
               jokerNumber = 46;
               break;
            case 46:
               target[index] = decoded;
               target = table;
               index = 48;
               encoded = "";
               jokerNumber = 47;
               break;
            case 47:
               target[index] = decoded;
               target = table;
               index = 49;
               encoded = "";
               jokerNumber = 48;
               break;
            case 48:
               target[index] = decoded;
               target = table;
               index = 50;
               encoded = "";
               jokerNumber = 49;
               break;
            case 49:
               target[index] = decoded;
               target = table;
               index = 51;
               encoded = "";
               jokerNumber = 50;
               break;
            case 50:
               target[index] = decoded;
               target = table;
               index = 52;
               encoded = "";
               jokerNumber = 51;
               break;
            case 51:
               target[index] = decoded;
               target = table;
               index = 53;
               encoded = "";
               jokerNumber = 52;
               break;
            case 52:
               target[index] = decoded;
               target = table;
               index = 54;
               encoded = "";
               jokerNumber = 53;
               break;
            case 53:
               target[index] = decoded;
               target = table;
               index = 55;
               encoded = "";
               jokerNumber = 54;
               break;
            case 54:
               target[index] = decoded;
               target = table;
               index = 56;
               encoded = "";
               jokerNumber = 55;
               break;
            case 55:
               target[index] = decoded;
               target = table;
               index = 57;
               encoded = "";
               jokerNumber = 56;
               break;
            case 56:
               target[index] = decoded;
               target = table;
               index = 58;
               encoded = "";
               jokerNumber = 57;
               break;
            case 57:
               target[index] = decoded;
               target = table;
               index = 59;
               encoded = "";
               jokerNumber = 58;
               break;
            case 58:
               target[index] = decoded;
               target = table;
               index = 60;
               encoded = "";
               jokerNumber = 59;
               break;
            case 59:
               target[index] = decoded;
               target = table;
               index = 61;
               encoded = "";
               jokerNumber = 60;
               break;
            case 60:
               target[index] = decoded;
               target = table;
               index = 62;
               encoded = "";
               jokerNumber = 61;
               break;
            case 61:
               target[index] = decoded;
               target = table;
               index = 63;
               encoded = "";
               jokerNumber = 62;
               break;
            case 62:
               target[index] = decoded;
               target = table;
               index = 64;
               encoded = "";
               jokerNumber = 63;
               break;
            case 63:
               target[index] = decoded;
               target = table;
               index = 65;
               encoded = "";
               jokerNumber = 64;
               break;
            case 64:
               target[index] = decoded;
               target = table;
               index = 66;
               encoded = "";
               jokerNumber = 65;
               break;
            case 65:
               target[index] = decoded;
               target = table;
               index = 67;
               encoded = "";
               jokerNumber = 66;
               break;
            case 66:
               target[index] = decoded;
               target = table;
               index = 68;
               encoded = "";
               jokerNumber = 67;
               break;
            case 67:
               target[index] = decoded;
               target = table;
               index = 69;
               encoded = "";
               jokerNumber = 68;
               break;
            case 68:
               target[index] = decoded;
               target = table;
               index = 70;
               encoded = "";
               jokerNumber = 69;
               break;
            case 69:
               target[index] = decoded;
               target = table;
               index = 71;
               encoded = "";
               jokerNumber = 70;
               break;
            case 70:
               target[index] = decoded;
               target = table;
               index = 72;
               encoded = "";
               jokerNumber = 71;
               break;
            case 71:
               target[index] = decoded;
               target = table;
               index = 73;
               encoded = "";
               jokerNumber = 72;
               break;
            case 72:
               target[index] = decoded;
               target = table;
               index = 74;
               encoded = "";
               jokerNumber = 73;
               break;
            case 73:
               target[index] = decoded;
               target = table;
               index = 75;
               encoded = "";
               jokerNumber = 74;
               break;
            case 74:
               target[index] = decoded;
               target = table;
               index = 76;
               encoded = "";
               jokerNumber = 75;
               break;
            case 75:
               target[index] = decoded;
               target = table;
               index = 77;
               encoded = "";
               jokerNumber = 76;
               break;
            case 76:
               target[index] = decoded;
               target = table;
               index = 78;
               encoded = "";
               jokerNumber = 77;
               break;
            case 77:
               target[index] = decoded;
               target = table;
               index = 79;
               encoded = "";
               jokerNumber = 78;
               break;
            case 78:
               target[index] = decoded;
               target = table;
               index = 80;
               encoded = "";
               jokerNumber = 79;
               break;
            case 79:
               target[index] = decoded;
               target = table;
               index = 81;
               encoded = "";
               jokerNumber = 80;
               break;
            case 80:
               target[index] = decoded;
               target = table;
               index = 82;
               encoded = "";
               jokerNumber = 81;
               break;
            case 81:
               target[index] = decoded;
               target = table;
               index = 83;
               encoded = "";
               jokerNumber = 82;
               break;
            case 82:
               target[index] = decoded;
               target = table;
               index = 84;
               encoded = "";
               jokerNumber = 83;
               break;
            case 83:
               target[index] = decoded;
               target = table;
               index = 85;
               encoded = "";
               jokerNumber = 84;
               break;
            // Last slot. Publishing the finished table through decodedTable and breaking out of
            // the labelled loop is the only way out.
            case 84:
               target[index] = decoded;
               decodedTable = table;
               break decodeLoop;
            // The constant states leave index and target alone, so slot 0 is still the next to
            // fill when they finish.
            case 85:
               constant5 = decoded;
               encoded = "";
               jokerNumber = 86;
               break;
            case 86:
               constant2 = decoded;
               encoded = "";
               jokerNumber = 87;
               break;
            case 87:
               constant4 = decoded;
               encoded = "";
               jokerNumber = 88;
               break;
            case 88:
               constant3 = decoded;
               encoded = "";
               jokerNumber = 89;
               break;
            // -1 matches no case label, so the next pass falls into default and the table phase
            // starts.
            case 89:
               constant1 = decoded;
               encoded = "";
               jokerNumber = -1;
               break;
         }
      }
      // The static finals are each assigned exactly once, after the loop, from the locals.
      decodedConstant1 = constant1;
      decodedConstant2 = constant2;
      decodedConstant3 = constant3;
      decodedConstant4 = constant4;
      decodedConstant5 = constant5;
      // decodedTable is non-null here because case 84, which sets it, is the only way out of the
      // loop.
      stringTable = decodedTable;
   }

}
