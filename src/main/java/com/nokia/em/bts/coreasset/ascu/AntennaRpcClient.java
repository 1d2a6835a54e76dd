/*
 * Implements the antenna service as an XML-RPC client. Most operations wrap their arguments in a
 * Vector, call rpcClient with a method name taken from the strings table, log the reply and
 * convert it. When the call or the conversion fails, they return a fixed default, tell the
 * registered listeners, or both. The antennas vector is a local cache of AssetRecord entries:
 * rebuildAntennas refills it from antenna tables, and later calls update owner, scale and children
 * on it. An embedded WebServer, a polling thread and a heartbeat monitor can be started for
 * inbound calls and periodic work, and rpcClient must be set through setRpcClient before any
 * remote operation.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmAttributes;

/**
 * Antenna service implementation using XML-RPC messaging
 */
public class AntennaRpcClient implements AntennaService {
  /**
   * Sentinel that getIntValue returns when a reply arrives but its text is not an integer.
   * INT_CALL_ERROR is returned instead when the call itself fails, so callers can tell the two
   * cases apart as long as -1 and -2 are never real values.
   */
  public static final int INT_PARSE_ERROR = -1;
  public static final int INT_CALL_ERROR = -2;
  /**
   * The float sentinels mirror the int ones: getFloatValue returns -1.0 for an unparsable reply
   * and -2.0 for a failed call. Both getFloatValue methods also store these sentinels as the scale
   * of the matching cached antennas.
   */
  public static final float FLOAT_PARSE_ERROR = -1.0F;
  public static final float FLOAT_CALL_ERROR = -2.0F;

  static final int DEFAULT_TIMEOUT = 15000;

  /**
   * Instance initializers run only after the static initializer at the end of the class has filled
   * strings, so this lookup already sees the complete table.
   */
  String deviceName = strings[79];

  /**
   * host and port are kept as text. port is parsed with Integer.parseInt only in
   * getLocalHostAddress, whose fallback covers a value that does not parse.
   */
  String host = "";
  String port = "";
  /**
   * Cache of antenna records. Elements are cast both to AssetRecord and to AntennaData in
   * different methods, so anything stored here, including a vector given to setAntennas, must pass
   * both casts.
   */
  private Vector antennas = new Vector();
  /**
   * Receives every success and failure callback. addListener and startServer check contains before
   * adding, which keeps duplicates out. The same Vector object is handed to the asynchronous
   * callbacks and the polling thread, so they see later additions and removals.
   */
  Vector listeners = new Vector();
  /**
   * Created by the first startServer that reaches the constructor and reused after that.
   */
  private WebServer webServer = null;
  /**
   * Starts null. Every execute and executeAsync call in this class goes through it, so a call made
   * while it is still null throws NullPointerException, which that method's generic catch handles.
   */
  XmlRpcClient rpcClient = null;
  private PollingThread poller = null;
  /**
   * While true, setHostIfIdle and setPortIfIdle ignore their argument, and stopMonitoring acts
   * only in this state. stopMonitoring clears it after a successful stopHeartbeat.
   */
  boolean running = false;
  /**
   * Built lazily by the first startMonitoring, with that call's interval, and kept afterwards.
   */
  HeartbeatMonitor monitor = null;
  String path = "";

  Logger log = Logger.getLogger(getClass());


  /**
   * Passes empty strings, which the three-argument constructor treats as "keep the default" for
   * host and port; path becomes the empty string.
   */
  public AntennaRpcClient() {
    this("", "", "");
  }

  /**
   * Same as the full constructor, with the path taken from strings[26].
   */
  public AntennaRpcClient(String host, String port) {
    this(host, port, strings[26]);
  }

  /**
   * Only an empty host or port is skipped. A null host or port is stored as null, because
   * "".equals(null) is false. For path the rule is the reverse: null is skipped and an empty path
   * is stored. No check is made that port is numeric.
   */
  public AntennaRpcClient(String host, String port, String path) {
    try {

      if (!"".equals(host)) this.host = host;

      if (!"".equals(port)) this.port = port;

      if (null != path) this.path = path;

    } catch (NumberFormatException numberformatexception) {
      throw numberformatexception;
    }
  }

  public String getHost() {
    return host;
  }

  /**
   * Unlike setHostIfIdle, this replaces host even while running is true.
   */
  public void setHost(String host) {
    this.host = host;
  }

  public String getDeviceName() {
    return deviceName;
  }

  /**
   * Changes host only while running is false. During a run the call is silently ignored, so the
   * caller gets no sign that the new host was not applied.
   */
  public void setHostIfIdle(String hostName) {
    try {
      if (!running) {
        host = hostName;
      }
    } catch (NumberFormatException numberformatexception) {
      throw numberformatexception;
    }
  }

  public String getPort() {
    return port;
  }

  /**
   * Same rule as setHostIfIdle: the new port is dropped without notice while running is true.
   */
  public void setPortIfIdle(String portNumber) {
    try {
      if (!running) {
        port = portNumber;
      }
    } catch (NumberFormatException numberformatexception) {
      throw numberformatexception;
    }
  }

  /**
   * The only assignment of rpcClient in this class. A PollingThread or HeartbeatMonitor built
   * earlier was given the previous reference as an argument, so replacing the client here does not
   * change the reference they received.
   */
  void setRpcClient(XmlRpcClient rpcClient) {
    this.rpcClient = rpcClient;
  }

  protected boolean isRunning() {
    return running;
  }

  /**
   * Calls started on each listener in registration order. notifyStop does the same with stopped.
   */
  protected void notifyStart() {
    for (int i = 0; i < listeners.size(); i++) {
      ((AntennaListener) listeners.elementAt(i)).started();
    }
  }


  protected void notifyStop() {
    for (int i = 0; i < listeners.size(); i++) {
      ((AntennaListener) listeners.elementAt(i)).stopped();
    }
  }


  /**
   * Sends the configuration and the antenna tables in two steps and falls back to one combined
   * call when either step fails. The finally block reports the outcome to the listeners, as
   * configurationSent or as configurationFailed with code -1 and the text held in failure.
   */
  private void sendConfigAndAntennas(Hashtable hashtable, Vector vector) {
    boolean sent = false;
    // the failure message reported to the listeners depends on how the call ended
    String failure = strings[131];
    log.info(AntennaRpcClient.strings[132] + hashtable);
    log.info(AntennaRpcClient.strings[139] + vector);
    try {
      log.info(AntennaRpcClient.strings[136]);
      // The antenna tables go first, and sendAntennas also rebuilds the local cache. The
      // configuration goes through fetchStatus only after the antennas are accepted, so a rejected
      // antenna list skips the configuration step and goes straight to the fallback.
      if (sendAntennas(vector)) {
        if (fetchStatus(hashtable)) sent = true;
        else
          log.warn(strings[130]);
      } else {
        log.warn(strings[130]);
      }
      // Fallback: both parts go in one call as a two-element parameter list, configuration first
      // and antennas second. The cache is rebuilt again from the same tables before this call.
      if (!sent) {
        Vector vector1 = new Vector();
        vector1.addElement(hashtable);
        vector1.addElement(vector);
        rebuildAntennas(vector);
        log.info(AntennaRpcClient.strings[128] + vector1);
        // A null reply makes obj.toString() throw, and the generic catch then reports
        // strings[133].
        Object obj = rpcClient.execute(AntennaRpcClient.strings[126], vector1);
        log.info(AntennaRpcClient.strings[127] + obj);
        // Only an exact, case-sensitive match of the reply text with strings[138] counts as
        // success, unlike the case-insensitive checks in sendAntennas and fetchStatus.
        if (AntennaRpcClient.strings[138].equals(obj.toString())) sent = true;
        else
          sent = false;
      }
      // Reached only when nothing was thrown. This text matters only when sent is still false,
      // which here means the combined call finished but its reply did not match.
      failure = strings[129];
    }
    catch (XmlRpcException xmlrpcexception) {
      sent = false;
      log.error(AntennaRpcClient.strings[135] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[137], xmlrpcexception);
      failure = strings[134];
    }
    catch (Exception exception) {
      sent = false;
      log.error(exception);
      failure = strings[133];
    }
    finally {
      // The finally block runs on every path, including an exception in the fallback, so each call
      // of this method ends with a listener notification.
      if (sent) {
        for (int l = 0; l < listeners.size(); l++) {
          ((AntennaListener) listeners.elementAt(l)).configurationSent();
        }
      } else {
        for (int k = 0; k < listeners.size(); k++) {
          ((AntennaListener) listeners.elementAt(k)).configurationFailed(-1, failure);
        }
      }
    }
  }

  /**
   * Sends the antenna tables as the single parameter of one call. The tables are accepted when the
   * reply text equals strings[70], ignoring case. The cache is rebuilt from the tables before the
   * call, so it reflects what was sent even if the device rejects it.
   */
  private boolean sendAntennas(Vector vector) {
    log.info(AntennaRpcClient.strings[65]);
    Vector vector1 = new Vector();
    vector1.addElement(vector);
    rebuildAntennas(vector);
    boolean accepted = false;
    try {
      log.info(AntennaRpcClient.strings[69] + vector1);
      // Any exception other than XmlRpcException, such as a null reply reaching toString, is only
      // logged and leaves accepted false.
      Object obj = rpcClient.execute(AntennaRpcClient.strings[66], vector1);
      log.info(AntennaRpcClient.strings[68] + obj);
      if (AntennaRpcClient.strings[70].equalsIgnoreCase(obj.toString())) {
        accepted = true;
      } else {
        accepted = false;
        log.error(AntennaRpcClient.strings[71]);
      }
    }
    catch (XmlRpcException xmlrpcexception) {
      accepted = false;
      log.error(AntennaRpcClient.strings[72] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[67], xmlrpcexception);
    }
    catch (Exception exception1) {
      log.error(exception1);
    }
    return accepted;
  }

  /**
   * Sends the configuration table as the only parameter. A Hashtable reply counts as acceptance
   * unless it holds the key that hasErrorKey tests. Any other reply must read strings[10],
   * ignoring case. Every exception leaves the result false.
   */
  private boolean fetchStatus(Hashtable hashtable) {
    log.info(AntennaRpcClient.strings[11]);
    Vector vector = new Vector(10);
    vector.addElement(hashtable);
    boolean accepted = false;
    try {
      log.info(AntennaRpcClient.strings[13] + vector);
      Object obj = rpcClient.execute(AntennaRpcClient.strings[15], vector);
      log.info(AntennaRpcClient.strings[14] + obj);
      if (obj instanceof Hashtable) {
        accepted = !hasErrorKey((Hashtable) obj);
      } else if (AntennaRpcClient.strings[10].equalsIgnoreCase(obj.toString())) {
        accepted = true;
      } else {
        accepted = false;
        log.error(AntennaRpcClient.strings[9]);
      }
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[8] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[12], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return accepted;
  }

  /**
   * Starts an asynchronous registration. The header table gains this host's local address under
   * strings[36]; then the header, the snapshot table and the entry list go as three parameters.
   * The reply goes to a StatusCallback that holds the shared listeners. This method itself reports
   * only failures that happen before the call is handed off, as registrationFailed with code -1.
   */
  private void registerAsync(Hashtable hashtable, Hashtable hashtable1, Vector vector) {
    Vector vector1 = new Vector(10);
    try {
      String s = getLocalHostAddress();
      // This modifies the caller's table in place, so the header built by sendPerformanceReport
      // carries the address after the call.
      hashtable.put(strings[36], s);
      vector1.addElement(hashtable);
      vector1.addElement(hashtable1);
      vector1.addElement(vector);
      // executeAsync returns once the call is handed off. Success and server faults are delivered
      // later through the callback, not through this method.
      rpcClient.executeAsync(strings[37], vector1, new StatusCallback(listeners));
    }
    catch (Exception exception) {
      log.error(exception);
      for (int i = 0; i < listeners.size(); i++) {
        ((AntennaListener) listeners.elementAt(i)).registrationFailed(-1, exception.toString());
      }
    }
  }

  /**
   * Finds the local address the remote host would see. It opens a TCP connection to host and port
   * and reads the socket's local end, which is the interface the system routes toward that host.
   * Any failure, including a port that Integer.parseInt rejects, falls back to
   * InetAddress.getLocalHost, which may itself throw UnknownHostException to the caller.
   */
  private String getLocalHostAddress()
      throws UnknownHostException {
    InetAddress inetaddress = null;
    try {
      Socket socket = new Socket(host, Integer.parseInt(port));
      inetaddress = socket.getLocalAddress();
      socket.close();
    }
    catch (Exception exception) {
      log.error(exception);
      inetaddress = InetAddress.getLocalHost();
    }
    return inetaddress.getHostAddress();
  }

  /**
   * True exactly when the table holds the key strings[182]. The value under that key is never
   * looked at, so any value marks an error.
   */
  private boolean hasErrorKey(Hashtable hashtable) {
    if (hashtable.containsKey(AntennaRpcClient.strings[182])) return true;
    else
      return false;
  }

  /**
   * For each incoming table, copies its owner onto every cached record whose type matches the
   * table's type, ignoring case. Several records can share a type, and all of them are updated. A
   * table without a type matches nothing, since equalsIgnoreCase returns false for null. An
   * element that is not a Hashtable stops the whole loop, and the updates already made stay in
   * place.
   */
  private void applyAntennaUpdates(Vector rpcAntennas) {
    try {
      Enumeration enumeration = rpcAntennas.elements();
      while (enumeration.hasMoreElements()) {
        Hashtable hashtable = (Hashtable) enumeration.nextElement();
        String type = (String) hashtable.get(AntennaRpcClient.strings[140]);
        String owner = (String) hashtable.get(AntennaRpcClient.strings[141]);
        for (int k = 0; k < antennas.size(); k++) {
          AssetRecord assetrecord = (AssetRecord) antennas.get(k);
          if (assetrecord.getType().equalsIgnoreCase(type)) {
            assetrecord.setOwner(owner);
          }
        }
      }
    }
    catch (Exception exception1) {
      log.error(exception1);
    }
  }

  @SuppressWarnings("unchecked")
  private void rebuildAntennas(Vector vector) {
    antennas.clear();
    try {
      for (int i = 0; i < vector.size(); i++) {
        String name = (String) ((Hashtable) vector.elementAt(i)).get(AntennaRpcClient.strings[78]);
        String code = (String) ((Hashtable) vector.elementAt(i)).get(AntennaRpcClient.strings[74]);
        String type = (String) ((Hashtable) vector.elementAt(i)).get(AntennaRpcClient.strings[77]);
        Integer width = (Integer) ((Hashtable) vector.elementAt(i)).get(AntennaRpcClient.strings[75]);
        Integer height = (Integer) ((Hashtable) vector.elementAt(i)).get(AntennaRpcClient.strings[73]);
        String description = (String) ((Hashtable) vector.elementAt(i)).get(AntennaRpcClient.strings[76]);
        antennas.addElement(new AssetRecord(name, code, type, width.intValue(), height.intValue(), description));
      }
    }
    catch (Exception exception) {
      log.error(exception);
    }
  }

  /**
   * Turns settings and the cell list into XML-RPC tables and hands them to sendConfigAndAntennas,
   * which reports the outcome. If either argument is null, no call is made and listeners get
   * configurationFailed with strings[147]. An exception while the tables are built is reported
   * with its own text.
   */
  @Override
  public void sendAntennaStatus(final TiltSettings settings,
                                CellList cells) {
    if (settings != null && cells != null) {
      Hashtable hashtable = new Hashtable();
      Vector cellTables = new Vector();
      try {
        hashtable.put(AntennaRpcClient.strings[144], settings.getAddress());
        hashtable.put(AntennaRpcClient.strings[148], settings.getName());
        hashtable.put(AntennaRpcClient.strings[145], settings.getType());
        hashtable.put(AntennaRpcClient.strings[149], settings.getState());
        hashtable.put(AntennaRpcClient.strings[146], settings.getRegion());
        hashtable.put(AntennaRpcClient.strings[142], settings.getDetail());
        // Cells keep their list order, so the device receives them in the order CellList.get
        // returns them.
        for (int i = 0; i < cells.size(); i++) {
          CellInfo cellinfo = cells.get(i);
          Hashtable cellTable = new Hashtable();
          cellTable.put(AntennaRpcClient.strings[151], cellinfo.getId());
          cellTable.put(AntennaRpcClient.strings[150], cellinfo.getName());
          cellTable.put(AntennaRpcClient.strings[143], cellinfo.getType());
          // Tilts travel as integers in tenths, and the cast cuts toward zero: a tilt of 2.57
          // becomes 25 and -1.25 becomes -12. getFloatValue divides by 10 on the way back, so 25
          // reads as 2.5.
          cellTable.put(AntennaRpcClient.strings[153], (int) (cellinfo.getMinTilt() * 10));
          cellTable.put(AntennaRpcClient.strings[152], (int) (cellinfo.getMaxTilt() * 10));
          cellTable.put(AntennaRpcClient.strings[154], cellinfo.getState());
          cellTables.addElement(cellTable);
        }
        sendConfigAndAntennas(hashtable, cellTables);
      }
      catch (Exception exception) {
        for (int j = 0; j < listeners.size(); j++) {
          ((AntennaListener) listeners.elementAt(j)).configurationFailed(-1, exception.toString());
        }
      }
    } else {
      for (int k = 0; k < listeners.size(); k++) {
        ((AntennaListener) listeners.elementAt(k)).configurationFailed(-1, strings[147]);
      }
    }
  }

  /**
   * Sends the name as the only parameter and expects a Vector back. Any failure, including a reply
   * of another type, is logged and returns an empty Vector, so an empty result may mean no devices
   * or a failed call.
   */
  @Override
  public Vector queryDeviceList(String name) {
    Vector vector = new Vector();
    vector.addElement(name);
    Vector vector1 = new Vector();
    try {
      vector1 = (Vector) rpcClient.execute(AntennaRpcClient.strings[63], vector);
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[64] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[62], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return vector1;
  }

  /**
   * Sends a single empty-string parameter rather than an empty list. Like queryDeviceList, it
   * returns an empty Vector on any failure without telling listeners.
   */
  @Override
  public Vector queryAllDevices() {
    Vector vector = new Vector();
    vector.addElement("");
    Vector vector1 = new Vector();
    try {
      vector1 = (Vector) rpcClient.execute(AntennaRpcClient.strings[179], vector);
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[181] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[180], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return vector1;
  }

  /**
   * Registers the listener and starts the local XML-RPC WebServer on serverPort. The server uses
   * this object as the handler under strings[46], so incoming calls reach its public methods. It
   * then announces the port to the remote side in a one-entry table. The reply text is returned,
   * or the exception text on failure, so callers must read the string to tell the two apart.
   */
  @Override
  public String startServer(int serverPort, AntennaListener listener) {
    if (!listeners.contains(listener)) listeners.addElement(listener);
    Hashtable hashtable = new Hashtable();
    hashtable.put(AntennaRpcClient.strings[43], serverPort);
    Vector vector = new Vector();
    vector.addElement(hashtable);
    String s = "";
    try {
      // The server is created only while webServer is null. A later call with a different port
      // reuses the existing server, so only the first port is bound.
      if (webServer == null) {
        webServer = new WebServer(serverPort);
        webServer.addHandler(AntennaRpcClient.strings[46], this);
        webServer.start();
      }
      // The remote call is made on every invocation, even when the server already existed, so
      // repeating startServer announces the port again.
      Object obj = rpcClient.execute(AntennaRpcClient.strings[44], vector);
      s = obj.toString();
    }
    catch (XmlRpcException xmlrpcexception1) {
      log.error(AntennaRpcClient.strings[45] + Integer.toString(xmlrpcexception1.code) + AntennaRpcClient.strings[42], xmlrpcexception1);
      s = xmlrpcexception1.toString();
    }
    catch (Exception exception) {
      log.error(exception);
      s = exception.toString();
    }
    return s;
  }

  /**
   * Returns the reply text, or an empty string on any failure, with no listener callback.
   */
  @Override
  public String getServerInfo() {
    String s = "";
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[53], new Vector());
      s = obj.toString();
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[54] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[52], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return s;
  }

  /**
   * Builds a header table, a snapshot table and one table per report entry, then passes them to
   * registerAsync. Null arguments are reported as registrationFailed with code -1 and
   * strings[170]. Exceptions while building are reported with code -1 and their own text. Success
   * arrives later through the callback, not from here.
   */
  @Override
  public void sendPerformanceReport(final ReportHeader header,
                                    AlarmSnapshot snapshot) {
    if (header != null && snapshot != null) {
      Hashtable hashtable = new Hashtable();
      Hashtable snapshotTable = new Hashtable();
      Vector entryTables = new Vector();
      try {
        snapshotTable.put(AntennaRpcClient.strings[174], snapshot.getName());
        snapshotTable.put(AntennaRpcClient.strings[167], snapshot.getId());
        hashtable.put(AntennaRpcClient.strings[172], header.getId());
        hashtable.put(AntennaRpcClient.strings[169], header.getName());
        hashtable.put(AntennaRpcClient.strings[165], header.getType());
        hashtable.put(AntennaRpcClient.strings[171], header.getTime());
        // Entries keep the snapshot's index order, one table per entry with six fields each.
        for (int i = 0; i < snapshot.size(); i++) {
          ReportEntry reportentry = snapshot.get(i);
          Hashtable entryTable = new Hashtable();
          entryTable.put(AntennaRpcClient.strings[173], reportentry.getId());
          entryTable.put(AntennaRpcClient.strings[166], reportentry.getType());
          entryTable.put(AntennaRpcClient.strings[163], reportentry.getName());
          entryTable.put(AntennaRpcClient.strings[164], reportentry.getValue());
          entryTable.put(AntennaRpcClient.strings[162], reportentry.getTime());
          entryTable.put(AntennaRpcClient.strings[168], reportentry.getUnit());
          entryTables.addElement(entryTable);
        }
        registerAsync(hashtable, snapshotTable, entryTables);
      }
      catch (Exception exception) {
        for (int j = 0; j < listeners.size(); j++) {
          ((AntennaListener) listeners.elementAt(j)).registrationFailed(-1, exception.toString());
        }
      }
    } else {
      for (int i1 = 0; i1 < listeners.size(); i1++) {
        ((AntennaListener) listeners.elementAt(i1)).registrationFailed(-1, AntennaRpcClient.strings[170]);
      }
    }
  }

  /**
   * Returns the reply cast to Vector, or an empty Vector when the call fails or the reply has
   * another type. The debug line logs whichever result is returned.
   */
  @Override
  public Vector getConfiguration() {
    Vector vector = new Vector();
    try {
      vector = (Vector) rpcClient.execute(AntennaRpcClient.strings[85], new Vector());
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[87] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[86], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    log.debug(AntennaRpcClient.strings[84] + vector);
    return vector;
  }

  /**
   * Starts an asynchronous subscription with the name as the only parameter, and an XmlRpcCallback
   * holding the name, listeners and client receives the result. A failure to start the call is
   * only logged, and no listener is told.
   */
  @Override
  public void subscribeAsync(String name) {
    Vector vector = new Vector();
    vector.addElement(name);
    try {
      rpcClient.executeAsync(AntennaRpcClient.strings[121], vector, new XmlRpcCallback(name, listeners, rpcClient));
    }
    catch (Exception exception) {
      log.error(exception);
    }
  }

  /**
   * Returns the reply text, or an empty string on failure. Only an XmlRpcException reaches the
   * listeners, as queryFailed with the server's fault code. Other failures, such as a null reply,
   * are only logged.
   */
  @Override
  public String getParameter(String name) {
    Vector vector = new Vector();
    vector.addElement(name);
    String s1 = "";
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[61], vector);
      s1 = obj.toString();
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[59] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[60], xmlrpcexception);
      for (int j = 0; j < listeners.size(); j++) {
        ((AntennaListener) listeners.elementAt(j)).queryFailed(xmlrpcexception.code, xmlrpcexception.toString());
      }
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return s1;
  }

  /**
   * Same contract as getServerInfo: the reply text, or an empty string on any failure.
   */
  @Override
  public String getStatusText() {
    String s = "";
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[161], new Vector());
      s = obj.toString();
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[160] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[159], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return s;
  }

  /**
   * Returns the reply text, or an empty string on failure. The failure log carries the fault code
   * without a trailing text.
   */
  @Override
  public String getSystemInfo() {
    String s = "";
    try {
      log.info(AntennaRpcClient.strings[81]);
      Object obj = rpcClient.execute(AntennaRpcClient.strings[80], new Vector());
      s = obj.toString();
      log.debug(AntennaRpcClient.strings[82] + s);
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[83] + Integer.toString(xmlrpcexception.code), xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return s;
  }

  /**
   * Starts at INT_CALL_ERROR, so any failure other than parsing returns -2. That covers a server
   * fault, a lost connection and a null reply. Only a reply whose text Integer.parseInt rejects,
   * such as "12.5", returns INT_PARSE_ERROR.
   */
  @Override
  public int getIntValue() {
    int i = INT_CALL_ERROR;
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[29], new Vector());
      i = Integer.parseInt(obj.toString());
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[30] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[27], xmlrpcexception);
    }
    catch (NumberFormatException numberformatexception) {
      log.error(AntennaRpcClient.strings[28], numberformatexception);
      i = INT_PARSE_ERROR;
    }
    catch (Exception exception) {
      log.error(AntennaRpcClient.strings[31], exception);
    }
    return i;
  }

  /**
   * Reads a value sent in tenths and scales it: a reply of 25 yields 2.5, and -7 yields -0.7. The
   * finally block writes the result, sentinels included, as the scale of every cached antenna
   * whose name matches, ignoring case. After a failure those records therefore hold -1.0 or -2.0.
   */
  @Override
  public float getFloatValue(String name) {
    Vector vector = new Vector();
    vector.addElement(name);
    float f = FLOAT_CALL_ERROR;
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[56], vector);
      int i = Integer.parseInt(obj.toString());
      // Dividing by 10F keeps the fraction. Dividing by integer 10 would turn 25 into 2.
      f = i / 10F;
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[55] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[57], xmlrpcexception);
    }
    catch (NumberFormatException numberformatexception) {
      log.error(AntennaRpcClient.strings[58]);
      f = FLOAT_PARSE_ERROR;
    }
    catch (Exception exception) {
      log.error(exception);
      f = FLOAT_CALL_ERROR;
    }
    finally {
      // Runs on every path, after a success or any caught exception.
      for (int i1 = 0; i1 < antennas.size(); i1++) {
        if (((AntennaData) antennas.elementAt(i1)).getName().equalsIgnoreCase(name)) {
          ((AssetRecord) antennas.elementAt(i1)).setScale(f);
        }
      }
    }
    return f;
  }

  /**
   * Sends the name and the value, with the value in tenths through a truncating cast, so 1.26 goes
   * as 12. The call is asynchronous, and a TiltCallback receives the device's answer. The method
   * returns the requested value once the call is handed off, not what the device reports, and
   * stores it as the scale of matching cached antennas.
   */
  @Override
  public float getFloatValue(final String name, float value) {
    Hashtable hashtable = new Hashtable();
    hashtable.put(AntennaRpcClient.strings[101], name);
    hashtable.put(AntennaRpcClient.strings[99], (int) (value * 10));
    Vector vector = new Vector();
    vector.addElement(hashtable);
    float f1 = FLOAT_CALL_ERROR;
    try {
      // If handing off throws anything other than NumberFormatException, -2.0 is both stored and
      // returned.
      rpcClient.executeAsync(AntennaRpcClient.strings[102], vector, new TiltCallback(name, listeners, rpcClient));
      f1 = value;
    }
    catch (NumberFormatException numberformatexception) {
      log.error(AntennaRpcClient.strings[100], numberformatexception);
      f1 = FLOAT_PARSE_ERROR;
    }
    catch (Exception exception) {
      log.error(exception);
      f1 = FLOAT_CALL_ERROR;
    }
    finally {
      for (int l = 0; l < antennas.size(); l++) {
        if (((AntennaData) antennas.elementAt(l)).getName().equalsIgnoreCase(name)) {
          ((AssetRecord) antennas.elementAt(l)).setScale(f1);
        }
      }
    }
    return f1;
  }

  /**
   * Returns the reply cast to Date, or the epoch Date(0) on failure, so a zero time signals a
   * failed read. A server fault also reaches listeners as queryFailed. A reply of another type, or
   * a null reply, is only logged.
   */
  @Override
  public Date getServerTime() {
    Date date = new Date(0L);
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[2], new Vector());
      log.info(AntennaRpcClient.strings[1] + obj.toString());
      date = (Date) obj;
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[0] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[3], xmlrpcexception);
      for (int i = 0; i < listeners.size(); i++) {
        ((AntennaListener) listeners.elementAt(i)).queryFailed(xmlrpcexception.code, xmlrpcexception.toString());
      }
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return date;
  }

  /**
   * Sends the date as the only parameter and returns the reply text, or an empty string on any
   * failure. No listener is told.
   */
  @Override
  public String setServerTime(Date date) {
    Vector vector = new Vector();
    vector.addElement(date);
    String s = "";
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[6], vector);
      log.error(AntennaRpcClient.strings[7] + obj.toString());
      s = obj.toString();
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[5] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[4], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return s;
  }

  /**
   * Returns the reply cast to Vector, or an empty Vector on any failure, without notifying
   * listeners.
   */
  @Override
  public Vector getEventList() {
    Vector vector = new Vector();
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[123], new Vector());
      log.error(AntennaRpcClient.strings[122] + obj.toString());
      vector = (Vector) obj;
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[125] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[124], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return vector;
  }

  /**
   * Returns the reply Vector, or an empty one on failure, without touching the cache. A server
   * fault also reaches listeners as dataQueryFailed with its code.
   */
  @Override
  public Vector queryDeviceData(String name) {
    Vector vector = new Vector();
    vector.addElement(name);
    Vector vector1 = new Vector();
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[176], vector);
      log.error(AntennaRpcClient.strings[177] + obj.toString());
      vector1 = (Vector) obj;
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[175] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[178], xmlrpcexception);
      for (int i = 0; i < listeners.size(); i++) {
        ((AntennaListener) listeners.elementAt(i)).dataQueryFailed(xmlrpcexception.code, xmlrpcexception.toString());
      }
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return vector1;
  }

  /**
   * Makes two calls in a fixed order: first a table of device state, then a vector of antenna
   * tables. The owners from that vector are applied to the cache before anything is reported.
   * Listeners get deviceStateReceived with both parts only when both calls and both casts succeed.
   * Otherwise they get deviceStateFailed, with the server fault code, or -1 and the exception
   * text.
   */
  @Override
  public void refreshDeviceState() {
    boolean received = false;
    String reason = AntennaRpcClient.strings[90];
    Integer errorCode = -1;
    Hashtable hashtable = new Hashtable();
    Vector vector = new Vector();
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[92], new Vector());
      log.debug(AntennaRpcClient.strings[94] + obj.toString());
      hashtable = (Hashtable) obj;
      Object obj1 = rpcClient.execute(AntennaRpcClient.strings[93], new Vector());
      log.debug(AntennaRpcClient.strings[91] + obj1);
      vector = (Vector) obj1;
      // The cache is updated only after both calls succeed, so a failed second call changes no
      // owners. applyAntennaUpdates logs its own errors, and the state is still reported as
      // received.
      applyAntennaUpdates(vector);
      received = true;
    }
    catch (XmlRpcException xmlrpcexception) {
      received = false;
      reason = xmlrpcexception.toString();
      errorCode = xmlrpcexception.code;
      log.error(AntennaRpcClient.strings[88] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[89], xmlrpcexception);
    }
    catch (Exception exception) {
      received = false;
      reason = exception.toString();
      errorCode = -1;
      log.error(exception);
    }
    finally {
      if (received) {
        for (int i = 0; i < listeners.size(); i++) {
          ((AntennaListener) listeners.elementAt(i)).deviceStateReceived(new DeviceState(hashtable, vector));
        }
      } else {
        for (int j = 0; j < listeners.size(); j++) {
          ((AntennaListener) listeners.elementAt(j)).deviceStateFailed(errorCode, reason);
        }
      }
    }
  }

  /**
   * Makes one call whose reply must be a Hashtable, and listeners get alarmSnapshotReceived
   * wrapping it. Otherwise they get alarmSnapshotFailed with the fault code, or -1 for other
   * failures such as a reply of another type.
   */
  @Override
  public void refreshAlarms() {
    boolean received = false;
    String reason = AntennaRpcClient.strings[97];
    Integer errorCode = -1;
    Hashtable hashtable = new Hashtable();
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[95], new Vector());
      log.error(AntennaRpcClient.strings[98] + obj.toString());
      hashtable = (Hashtable) obj;
      received = true;
    }
    catch (XmlRpcException xmlrpcexception) {
      received = false;
      reason = xmlrpcexception.toString();
      errorCode = xmlrpcexception.code;
      log.error(AntennaRpcClient.strings[96] + Integer.toString(xmlrpcexception.code) + " ", xmlrpcexception);
    }
    catch (Exception exception) {
      received = false;
      reason = exception.toString();
      errorCode = -1;
      log.error(exception);
    }
    finally {
      if (received) {
        for (int i = 0; i < listeners.size(); i++) {
          ((AntennaListener) listeners.elementAt(i)).alarmSnapshotReceived(new AlarmSnapshot(hashtable));
        }
      } else {
        for (int j = 0; j < listeners.size(); j++) {
          ((AntennaListener) listeners.elementAt(j)).alarmSnapshotFailed(errorCode.intValue(), reason);
        }
      }
    }
  }

  /**
   * Returns the reply text, or an empty string on any failure, without notifying listeners.
   */
  @Override
  public String getRemoteStatus() {
    String s = "";
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[18], new Vector());
      log.error(AntennaRpcClient.strings[20] + obj.toString());
      s = obj.toString();
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[17] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[19], xmlrpcexception);
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return s;
  }

  /**
   * Any previous poller is asked to shut down before a new PollingThread for this name is created
   * and started. The new thread receives the listeners and the rpcClient reference current at this
   * moment.
   */
  @Override
  public void startPolling(String name) {
    if (poller != null) {
      poller.shutdown();
    }
    poller = new PollingThread(name, listeners, rpcClient);
    poller.start();
  }

  /**
   * Asks the poller to shut down but keeps the reference, so a later startPolling calls shutdown
   * on it again before replacing it.
   */
  @Override
  public void stopPolling() {
    if (poller != null) {
      poller.shutdown();
    }
  }

  /**
   * Returns the reply Vector, or an empty one on failure. In either case the result is stored as
   * the children of every cached antenna whose name matches, ignoring case, so a failed call gives
   * those records an empty child list. A server fault also reaches listeners as dataQueryFailed.
   */
  @Override
  public Vector queryAntennaData(String name) {
    Vector vector = new Vector();
    vector.addElement(name);
    Vector vector1 = new Vector();
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[155], vector);
      log.error(AntennaRpcClient.strings[156] + obj.toString());
      vector1 = (Vector) obj;
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[157] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[158], xmlrpcexception);
      for (int i = 0; i < listeners.size(); i++) {
        ((AntennaListener) listeners.elementAt(i)).dataQueryFailed(xmlrpcexception.code, xmlrpcexception.toString());
      }
    }
    catch (Exception exception) {
      log.error(exception);
    }
    finally {
      for (int j = 0; j < antennas.size(); j++) {
        if (((AntennaData) antennas.elementAt(j)).getName().equalsIgnoreCase(name)) {
          ((AssetRecord) antennas.elementAt(j)).setChildren(vector1);
        }
      }
    }
    return vector1;
  }

  /**
   * Loads the configuration and the antenna list with separate calls and keeps whichever succeeds.
   * Only when both fail does it try one combined call, whose reply is a two-element Vector with
   * the configuration at index 0 and the antennas at index 1. Each listener then gets one settings
   * outcome and one cell-list outcome, and any failures share one code and reason.
   */
  @Override
  public void refreshAll() {
    boolean settingsReceived = false;
    boolean cellsReceived = false;
    String reason = AntennaRpcClient.strings[25];
    Integer errorCode = -1;
    TiltSettings settings = null;
    CellList cells = null;
    try {
      Hashtable hashtable = fetchConfig();
      // The configuration counts as received only when the table lacks the key that hasErrorKey
      // tests. fetchConfig marks its own failures by putting strings[51] into the table.
      if (!hasErrorKey(hashtable)) {
        settings = new TiltSettings(hashtable);
        settingsReceived = true;
      }
      Vector vector = fetchAntennas();
      // An empty antenna vector counts as not received and leaves the cache untouched. That covers
      // both a device with no antennas and a failed fetchAntennas.
      if (!vector.isEmpty()) {
        rebuildAntennas(vector);
        cells = new CellList(vector);
        cellsReceived = true;
      }
      // The combined call runs only when neither part arrived. If just one arrived, the other is
      // reported as failed with the default reason strings[25] and code -1, and it is not retried.
      if (!cellsReceived && !settingsReceived) {
        Object obj = rpcClient.execute(AntennaRpcClient.strings[22], new Vector());
        log.error(AntennaRpcClient.strings[24] + obj.toString());
        // A reply with fewer than two elements, or with elements of other types, throws here and
        // the catch clears both flags. The cache is rebuilt before the settings cast, so a failure
        // at the next step leaves the cache already replaced.
        rebuildAntennas((Vector) ((Vector) obj).elementAt(1));
        settings = new TiltSettings((Hashtable) ((Vector) obj).elementAt(0));
        cells = new CellList((Vector) ((Vector) obj).elementAt(1));
        settingsReceived = true;
        cellsReceived = true;
      }
    }
    catch (XmlRpcException xmlrpcexception) {
      // An exception clears both flags even if one part was received earlier in the try, so both
      // outcomes become failures with this reason.
      reason = xmlrpcexception.toString();
      errorCode = xmlrpcexception.code;
      settingsReceived = false;
      cellsReceived = false;
      log.error(AntennaRpcClient.strings[21] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[23], xmlrpcexception);
    }
    catch (Exception exception) {
      reason = exception.toString();
      errorCode = -1;
      settingsReceived = false;
      cellsReceived = false;
      log.error(exception);
    }
    finally {
      // Listeners are handled one at a time. Each gets its settings outcome and then its cell-list
      // outcome before the next listener is called.
      for (int j = 0; j < listeners.size(); j++) {
        if (settingsReceived) {
          ((AntennaListener) listeners.elementAt(j)).tiltSettingsReceived(settings);
        } else {
          ((AntennaListener) listeners.elementAt(j)).tiltSettingsFailed(errorCode, reason);
        }
        if (cellsReceived) {
          ((AntennaListener) listeners.elementAt(j)).cellListReceived(cells);
        } else {
          ((AntennaListener) listeners.elementAt(j)).cellListFailed(errorCode, reason);
        }
      }
    }
  }

  /**
   * Returns the reply table. On failure it returns a fresh table holding strings[51] mapped to 0,
   * so the caller can see the failure in the data. A server fault also reaches listeners as
   * queryFailed. A reply that is not a Hashtable fails the cast before assignment, so the marker
   * goes into the empty table.
   */
  private Hashtable fetchConfig() {
    Hashtable hashtable = new Hashtable();
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[50], new Vector());
      log.error(AntennaRpcClient.strings[49] + obj.toString());
      hashtable = (Hashtable) obj;
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[48] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[47], xmlrpcexception);
      for (int j = 0; j < listeners.size(); j++) {
        ((AntennaListener) listeners.elementAt(j)).queryFailed(xmlrpcexception.code, xmlrpcexception.toString());
      }
      hashtable.put(AntennaRpcClient.strings[51], 0);
    }
    catch (Exception exception) {
      log.error(exception.toString());
      hashtable.put(AntennaRpcClient.strings[51], 0);
    }
    return hashtable;
  }

  /**
   * Returns the reply Vector, or an empty one on failure, and refreshAll treats empty as not
   * received. A server fault also reaches listeners as queryFailed.
   */
  private Vector fetchAntennas() {
    Vector vector = new Vector();
    try {
      Object obj = rpcClient.execute(AntennaRpcClient.strings[32], new Vector());
      log.error(AntennaRpcClient.strings[34] + obj.toString());
      vector = (Vector) obj;
    }
    catch (XmlRpcException xmlrpcexception) {
      log.error(AntennaRpcClient.strings[35] + Integer.toString(xmlrpcexception.code) + AntennaRpcClient.strings[33], xmlrpcexception);
      for (int i = 0; i < listeners.size(); i++) {
        ((AntennaListener) listeners.elementAt(i)).queryFailed(xmlrpcexception.code, xmlrpcexception.toString());
      }
    }
    catch (Exception exception) {
      log.error(exception);
    }
    return vector;
  }

  /**
   * Builds a new Vector holding one Hashtable per cached record, made by toHashtable, in cache
   * order. An empty cache gives an empty Vector.
   */
  @Override
  public Vector getAntennaNames() {
    Vector vector = new Vector();
    for (Enumeration enumeration = antennas.elements(); enumeration.hasMoreElements(); ) {
      AssetRecord assetrecord = (AssetRecord) enumeration.nextElement();
      vector.addElement(assetrecord.toHashtable());
    }
    return vector;
  }

  /**
   * Replaces the cache vector itself. Later rebuilds clear and refill this same object, so the
   * caller's vector is the one that changes.
   */
  public void setAntennas(Vector vector) {
    antennas = vector;
  }

  public void setVerbose(boolean verbose) {
  }

  public void setDeviceName(String name) {
    deviceName = name;
  }

  /**
   * Returns the first cached antenna whose name equals antennaName exactly, case included. This
   * differs from the case-insensitive matching used when scales and children are stored. Returns
   * null when nothing matches or the cache is empty; a null antennaName throws
   * NullPointerException unless the cache is empty.
   */
  @Override
  public AntennaData findAntenna(String antennaName) {
    AntennaData antennadata = null;
    for (Enumeration enumeration = antennas.elements(); enumeration.hasMoreElements(); ) {
      antennadata = (AntennaData) enumeration.nextElement();
      if (antennaName.equals(antennadata.getName()))
        return antennadata;
    }

    return null;
  }

  /**
   * Adds the listener only if Vector.contains, which compares with equals, does not already find
   * it, so a repeated add is ignored.
   */
  @Override
  public void addListener(AntennaListener antennalistener) {
    try {
      if (!listeners.contains(antennalistener)) {
        listeners.addElement(antennalistener);
      }
    }
    catch (NumberFormatException numberformatexception) {
      throw numberformatexception;
    }
  }

  /**
   * Vector.remove(Object) drops only the first equal element. That is enough because addListener
   * and startServer both refuse duplicates.
   */
  @Override
  public void removeListener(AntennaListener antennalistener) {
    try {
      if (listeners.contains(antennalistener)) {
        listeners.remove(antennalistener);
      }
    }
    catch (NumberFormatException numberformatexception) {
      throw numberformatexception;
    }
  }

  /**
   * Returns the live cache vector, not a copy, so the caller sees later rebuilds, and caller
   * changes affect this client.
   */
  @Override
  public Vector getAntennas() {
    return antennas;
  }

  /**
   * Starts a ConnectTask thread for this client and returns immediately, without waiting for it.
   */
  @Override
  public void startInBackground() {
    new ConnectTask(this).start();
  }

  /**
   * Does nothing unless running is true. running is cleared only after stopHeartbeat returns, so
   * if it throws (including a null monitor), running stays true and listeners get
   * monitoringStopFailed with code -1 instead of monitoringStopped.
   */
  @Override
  public void stopMonitoring() {
    if (running) {
      try {
        monitor.stopHeartbeat();
        running = false;
        for (int i = 0; i < listeners.size(); i++) {
          ((AntennaListener) listeners.elementAt(i)).monitoringStopped();
        }
      }
      catch (Exception exception3) {
        log.error(exception3);
        for (int j = 0; j < listeners.size(); j++) {
          ((AntennaListener) listeners.elementAt(j)).monitoringStopFailed(-1, exception3.toString());
        }
      }
    }
  }

  /**
   * Synchronized so that two threads cannot each create a monitor. The first call fixes the
   * interval passed to the constructor. Every call, the first included, then starts the heartbeat
   * with its own interval. Exceptions are only logged.
   */
  @Override
  public synchronized void startMonitoring(int interval) {
    try {
      if (monitor == null) {
        monitor = new HeartbeatMonitor(this, rpcClient, interval);
      }
      monitor.startHeartbeat(interval);
    }
    catch (Exception exception) {
      log.error(exception);
    }
  }

  /**
   * Turns an incoming table into an Alarm and delivers it to every listener through alarmReceived.
   * The value under strings[106] selects 18, 17, 16 or 19, or -1 when it matches none of the four
   * texts. The value under strings[103] selects 1, 2 or 3, or -1. Returns strings[104] on success,
   * or the exception text if any step throws.
   */
  @Override
  public String getServerInfoHashtable(Hashtable hashtable) {
    String s = AntennaRpcClient.strings[104];
    try {
      log.error(AntennaRpcClient.strings[116] + hashtable.toString());
      // A new SimpleDateFormat is built per call, so no formatter instance is shared between
      // concurrent incoming calls.
      SimpleDateFormat simpledateformat = new SimpleDateFormat(AntennaRpcClient.strings[113]);
      String s1 = (String) hashtable.get(AntennaRpcClient.strings[106]);
      int i = -1;
      if (AntennaRpcClient.strings[115].equalsIgnoreCase(s1)) {
        i = 18;
      } else if (AntennaRpcClient.strings[110].equalsIgnoreCase(s1)) {
        i = 17;
      } else if (AntennaRpcClient.strings[118].equalsIgnoreCase(s1)) {
        i = 16;
      } else if (AntennaRpcClient.strings[120].equalsIgnoreCase(s1)) {
        i = 19;
      }
      // The value under strings[109] must be a String that parses as an int. A missing value, an
      // Integer or text like "abc" throws here, and the method then returns the exception text
      // before any listener is called.
      int l = Integer.parseInt((String) hashtable.get(AntennaRpcClient.strings[109]));
      String s3 = (String) hashtable.get(AntennaRpcClient.strings[103]);
      int j = -1;
      if (AntennaRpcClient.strings[107].equalsIgnoreCase(s3)) {
        j = 1;
      } else if (AntennaRpcClient.strings[108].equalsIgnoreCase(s3)) {
        j = 2;
      }
      // This test is not chained to the two above, so a match here sets 3 whatever they decided.
      if (AntennaRpcClient.strings[119].equalsIgnoreCase(s3)) j = 3;
      String s4 = (String) hashtable.get(AntennaRpcClient.strings[112]);
      // The value under strings[111] must be a Date. A missing date makes format throw
      // NullPointerException, ending the method with the exception text.
      Date date = (Date) hashtable.get(AntennaRpcClient.strings[111]);
      String s2 = simpledateformat.format(date);
      String s5 = (String) hashtable.get(AntennaRpcClient.strings[114]);
      // Fields with no source in the table are filled with -1, empty maps and lists, or fixed
      // texts from the strings table.
      Alarm alarm = new Alarm(i, l, j, -1, -1, s4,
          new AlarmAttributes(),
          s2, new HashMap(), new HashMap(), s5, -1, -1, -1, -1, -1, -1, AntennaRpcClient.strings[105],
          -1, AntennaRpcClient.strings[117], -1, new ArrayList(), -1);
      // Listeners are called in registration order. An exception thrown by one of them skips the
      // rest and becomes the returned text.
      for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); ) {
        AntennaListener antennalistener = (AntennaListener) enumeration.nextElement();
        antennalistener.alarmReceived(alarm);
      }

    }
    catch (Exception exception1) {
      s = exception1.toString();
    }
    return s;
  }

  /**
   * Sends the int as the only parameter. The reply and any failure are only logged, so the caller
   * gets no sign of the outcome.
   */
  public void setRemoteValue(int value) {
    try {
      Vector vector = new Vector();
      vector.addElement(value);
      Object obj = rpcClient.execute(AntennaRpcClient.strings[41], vector);
      log.error(AntennaRpcClient.strings[39] + obj.toString());
    }
    catch (XmlRpcException xmlrpcexception1) {
      log.error(AntennaRpcClient.strings[38] + Integer.toString(xmlrpcexception1.code) + AntennaRpcClient.strings[40], xmlrpcexception1);
    }
    catch (Exception exception) {
      log.error(exception);
    }
  }

  public void logMessage(String message) {
    log.debug(AntennaRpcClient.strings[16] + message);
  }

  /**
   * Holds the texts this class uses by index: RPC method names, table keys, expected reply texts
   * and log prefixes. The static initializer below fills it once.
   */
  private static final String[] strings;

  static {
    // Builds the 183 entries with the labelled loop. Each pass turns pending into a character
    // array, transforms it one character at a time, interns the resulting String and stores it at
    // index. The switch on the previous state then chooses the next index.
    String[] table = new String[183];
    String[] current = table;
    int index = 0;
    String pending = "";
    // State -1 routes the first result through the default case, which writes slot 0 and moves to
    // index 1 with state 0. Each numbered case n then writes slot n+1 and advances, and case 181
    // writes slot 182 and leaves the loop, so every slot from 0 to 182 is written exactly once.
    int state = -1;
    decode: while (true) {
      int prevState = state;
      char[] chars = pending.toCharArray();
      int len = chars.length;
      int pos = 0;
      int end = len;
      char[] buf = chars;
      boolean needsDecode;
      // Inputs of length 0 or 1 start ready to transform. Longer ones pass through the end check
      // once first, which flips the flag. Either way every character is transformed exactly once.
      if (len <= 1) {
        needsDecode = false;
      } else {
        needsDecode = true;
      }
      while (true) {
        if (!needsDecode && pos < end) {
          char[] buf2 = buf;
          int k = pos;
          while (true) {
            char ch = buf2[k];
            int key;
            // The key is chosen by position modulo 5, so positions 0, 5 and 10 share a key, as do
            // 1, 6 and 11, and so on.
            switch (pos % 5) {
              case 0:
                key = 72;
                break;
              case 1:
                key = 70;
                break;
              case 2:
                key = 45;
                break;
              case 3:
                key = 14;
                break;
              default:
                key = 1;
                break;
            }
            // XOR with the key, done in place in the array that becomes the new String.
            buf2[k] = (char) (ch ^ key);
            pos++;
            // Leaves the inner loop after one character whenever end is non-zero, so the outer
            // loop can recheck whether the text is finished.
            if ((end = end) != 0) {
              break;
            }
            buf2 = buf;
            k = end;
          }
          // Setting the flag makes the next pass run the end check before the following character
          // is transformed.
          needsDecode = true;
          continue;
        }
        // Once pos reaches end, every character has been transformed, and the buffer becomes the
        // stored String.
        if ((end = end) <= pos) {
          // intern lets entries with equal text share one String instance.
          String decoded = new String(buf).intern();
          int k = end;
          switch (prevState) {
            case 0:
              current[index] = decoded;
              current = table;
              index = 2;
              // Clearing pending and setting state to the case number plus one makes the next pass
              // land on the following case; the other numbered cases repeat this step with their
              // own index.
              pending = "";
              state = 1;
              continue decode;
            case 1:
              current[index] = decoded;
              current = table;
              index = 3;
              pending = "";
              state = 2;
              continue decode;
            case 2:
              current[index] = decoded;
              current = table;
              index = 4;
              pending = "";
              state = 3;
              continue decode;
            case 3:
              current[index] = decoded;
              current = table;
              index = 5;
              pending = "";
              state = 4;
              continue decode;
            case 4:
              current[index] = decoded;
              current = table;
              index = 6;
              pending = "";
              state = 5;
              continue decode;
            case 5:
              current[index] = decoded;
              current = table;
              index = 7;
              pending = "";
              state = 6;
              continue decode;
            case 6:
              current[index] = decoded;
              current = table;
              index = 8;
              pending = "";
              state = 7;
              continue decode;
            case 7:
              current[index] = decoded;
              current = table;
              index = 9;
              pending = "";
              state = 8;
              continue decode;
            case 8:
              current[index] = decoded;
              current = table;
              index = 10;
              pending = "";
              state = 9;
              continue decode;
            case 9:
              current[index] = decoded;
              current = table;
              index = 11;
              pending = "";
              state = 10;
              continue decode;
            case 10:
              current[index] = decoded;
              current = table;
              index = 12;
              pending = "";
              state = 11;
              continue decode;
            case 11:
              current[index] = decoded;
              current = table;
              index = 13;
              pending = "";
              state = 12;
              continue decode;
            case 12:
              current[index] = decoded;
              current = table;
              index = 14;
              pending = "";
              state = 13;
              continue decode;
            case 13:
              current[index] = decoded;
              current = table;
              index = 15;
              pending = "";
              state = 14;
              continue decode;
            case 14:
              current[index] = decoded;
              current = table;
              index = 16;
              pending = "";
              state = 15;
              continue decode;
            case 15:
              current[index] = decoded;
              current = table;
              index = 17;
              pending = "";
              state = 16;
              continue decode;
            case 16:
              current[index] = decoded;
              current = table;
              index = 18;
              pending = "";
              state = 17;
              continue decode;
            case 17:
              current[index] = decoded;
              current = table;
              index = 19;
              pending = "";
              state = 18;
              continue decode;
            case 18:
              current[index] = decoded;
              current = table;
              index = 20;
              pending = "";
              state = 19;
              continue decode;
            case 19:
              current[index] = decoded;
              current = table;
              index = 21;
              pending = "";
              state = 20;
              continue decode;
            case 20:
              current[index] = decoded;
              current = table;
              index = 22;
              pending = "";
              state = 21;
              continue decode;
            case 21:
              current[index] = decoded;
              current = table;
              index = 23;
              pending = "";
              state = 22;
              continue decode;
            case 22:
              current[index] = decoded;
              current = table;
              index = 24;
              pending = "";
              state = 23;
              continue decode;
            case 23:
              current[index] = decoded;
              current = table;
              index = 25;
              pending = "";
              state = 24;
              continue decode;
            case 24:
              current[index] = decoded;
              current = table;
              index = 26;
              pending = "";
              state = 25;
              continue decode;
            case 25:
              current[index] = decoded;
              current = table;
              index = 27;
              pending = "";
              state = 26;
              continue decode;
            case 26:
              current[index] = decoded;
              current = table;
              index = 28;
              pending = "";
              state = 27;
              continue decode;
            case 27:
              current[index] = decoded;
              current = table;
              index = 29;
              pending = "";
              state = 28;
              continue decode;
            case 28:
              current[index] = decoded;
              current = table;
              index = 30;
              pending = "";
              state = 29;
              continue decode;
            case 29:
              current[index] = decoded;
              current = table;
              index = 31;
              pending = "";
              state = 30;
              continue decode;
            case 30:
              current[index] = decoded;
              current = table;
              index = 32;
              pending = "";
              state = 31;
              continue decode;
            case 31:
              current[index] = decoded;
              current = table;
              index = 33;
              pending = "";
              state = 32;
              continue decode;
            case 32:
              current[index] = decoded;
              current = table;
              index = 34;
              pending = "";
              state = 33;
              continue decode;
            case 33:
              current[index] = decoded;
              current = table;
              index = 35;
              pending = "";
              state = 34;
              continue decode;
            case 34:
              current[index] = decoded;
              current = table;
              index = 36;
              pending = "";
              state = 35;
              continue decode;
            case 35:
              current[index] = decoded;
              current = table;
              index = 37;
              pending = "";
              state = 36;
              continue decode;
            case 36:
              current[index] = decoded;
              current = table;
              index = 38;
              pending = "";
              state = 37;
              continue decode;
            case 37:
              current[index] = decoded;
              current = table;
              index = 39;
              pending = "";
              state = 38;
              continue decode;
            case 38:
              current[index] = decoded;
              current = table;
              index = 40;
              pending = "";
              state = 39;
              continue decode;
            case 39:
              current[index] = decoded;
              current = table;
              index = 41;
              pending = "";
              state = 40;
              continue decode;
            case 40:
              current[index] = decoded;
              current = table;
              index = 42;
              pending = "";
              state = 41;
              continue decode;
            case 41:
              current[index] = decoded;
              current = table;
              index = 43;
              pending = "";
              state = 42;
              continue decode;
            case 42:
              current[index] = decoded;
              current = table;
              index = 44;
              pending = "";
              state = 43;
              continue decode;
            case 43:
              current[index] = decoded;
              current = table;
              index = 45;
              pending = "";
              state = 44;
              continue decode;
            case 44:
              current[index] = decoded;
              current = table;
              index = 46;
              pending = "";
              state = 45;
              continue decode;
            case 45:
              current[index] = decoded;
              current = table;
              index = 47;
              pending = "";
              state = 46;
              continue decode;
            case 46:
              current[index] = decoded;
              current = table;
              index = 48;
              pending = "";
              state = 47;
              continue decode;
            case 47:
              current[index] = decoded;
              current = table;
              index = 49;
              pending = "";
              state = 48;
              continue decode;
            case 48:
              current[index] = decoded;
              current = table;
              index = 50;
              pending = "";
              state = 49;
              continue decode;
            case 49:
              current[index] = decoded;
              current = table;
              index = 51;
              pending = "";
              state = 50;
              continue decode;
            case 50:
              current[index] = decoded;
              current = table;
              index = 52;
              pending = "";
              state = 51;
              continue decode;
            case 51:
              current[index] = decoded;
              current = table;
              index = 53;
              pending = "";
              state = 52;
              continue decode;
            case 52:
              current[index] = decoded;
              current = table;
              index = 54;
              pending = "";
              state = 53;
              continue decode;
            case 53:
              current[index] = decoded;
              current = table;
              index = 55;
              pending = "";
              state = 54;
              continue decode;
            case 54:
              current[index] = decoded;
              current = table;
              index = 56;
              pending = "";
              state = 55;
              continue decode;
            case 55:
              current[index] = decoded;
              current = table;
              index = 57;
              pending = "";
              state = 56;
              continue decode;
            case 56:
              current[index] = decoded;
              current = table;
              index = 58;
              pending = "";
              state = 57;
              continue decode;
            case 57:
              current[index] = decoded;
              current = table;
              index = 59;
              pending = "";
              state = 58;
              continue decode;
            case 58:
              current[index] = decoded;
              current = table;
              index = 60;
              pending = "";
              state = 59;
              continue decode;
            case 59:
              current[index] = decoded;
              current = table;
              index = 61;
              pending = "";
              state = 60;
              continue decode;
            case 60:
              current[index] = decoded;
              current = table;
              index = 62;
              pending = "";
              state = 61;
              continue decode;
            case 61:
              current[index] = decoded;
              current = table;
              index = 63;
              pending = "";
              state = 62;
              continue decode;
            case 62:
              current[index] = decoded;
              current = table;
              index = 64;
              pending = "";
              state = 63;
              continue decode;
            case 63:
              current[index] = decoded;
              current = table;
              index = 65;
              pending = "";
              state = 64;
              continue decode;
            case 64:
              current[index] = decoded;
              current = table;
              index = 66;
              pending = "";
              state = 65;
              continue decode;
            case 65:
              current[index] = decoded;
              current = table;
              index = 67;
              pending = "";
              state = 66;
              continue decode;
            case 66:
              current[index] = decoded;
              current = table;
              index = 68;
              pending = "";
              state = 67;
              continue decode;
            case 67:
              current[index] = decoded;
              current = table;
              index = 69;
              pending = "";
              state = 68;
              continue decode;
            case 68:
              current[index] = decoded;
              current = table;
              index = 70;
              pending = "";
              state = 69;
              continue decode;
            case 69:
              current[index] = decoded;
              current = table;
              index = 71;
              pending = "";
              state = 70;
              continue decode;
            case 70:
              current[index] = decoded;
              current = table;
              index = 72;
              pending = "";
              state = 71;
              continue decode;
            case 71:
              current[index] = decoded;
              current = table;
              index = 73;
              pending = "";
              state = 72;
              continue decode;
            case 72:
              current[index] = decoded;
              current = table;
              index = 74;
              pending = "";
              state = 73;
              continue decode;
            case 73:
              current[index] = decoded;
              current = table;
              index = 75;
              pending = "";
              state = 74;
              continue decode;
            case 74:
              current[index] = decoded;
              current = table;
              index = 76;
              pending = "";
              state = 75;
              continue decode;
            case 75:
              current[index] = decoded;
              current = table;
              index = 77;
              pending = "";
              state = 76;
              continue decode;
            case 76:
              current[index] = decoded;
              current = table;
              index = 78;
              pending = "";
              state = 77;
              continue decode;
            case 77:
              current[index] = decoded;
              current = table;
              index = 79;
              pending = "";
              state = 78;
              continue decode;
            case 78:
              current[index] = decoded;
              current = table;
              index = 80;
              pending = "";
              state = 79;
              continue decode;
            case 79:
              current[index] = decoded;
              current = table;
              index = 81;
              pending = "";
              state = 80;
              continue decode;
            case 80:
              current[index] = decoded;
              current = table;
              index = 82;
              pending = "";
              state = 81;
              continue decode;
            case 81:
              current[index] = decoded;
              current = table;
              index = 83;
              pending = "";
              state = 82;
              continue decode;
            case 82:
              current[index] = decoded;
              current = table;
              index = 84;
              pending = "";
              state = 83;
              continue decode;
            case 83:
              current[index] = decoded;
              current = table;
              index = 85;
              pending = "";
              state = 84;
              continue decode;
            case 84:
              current[index] = decoded;
              current = table;
              index = 86;
              pending = "";
              state = 85;
              continue decode;
            case 85:
              current[index] = decoded;
              current = table;
              index = 87;
              pending = "";
              state = 86;
              continue decode;
            case 86:
              current[index] = decoded;
              current = table;
              index = 88;
              pending = "";
              state = 87;
              continue decode;
            case 87:
              current[index] = decoded;
              current = table;
              index = 89;
              pending = "";
              state = 88;
              continue decode;
            case 88:
              current[index] = decoded;
              current = table;
              index = 90;
              pending = "";
              state = 89;
              continue decode;
            case 89:
              current[index] = decoded;
              current = table;
              index = 91;
              pending = "";
              state = 90;
              continue decode;
            case 90:
              current[index] = decoded;
              current = table;
              index = 92;
              pending = "";
              state = 91;
              continue decode;
            case 91:
              current[index] = decoded;
              current = table;
              index = 93;
              pending = "";
              state = 92;
              continue decode;
            case 92:
              current[index] = decoded;
              current = table;
              index = 94;
              pending = "";
              state = 93;
              continue decode;
            case 93:
              current[index] = decoded;
              current = table;
              index = 95;
              pending = "";
              state = 94;
              continue decode;
            case 94:
              current[index] = decoded;
              current = table;
              index = 96;
              pending = "";
              state = 95;
              continue decode;
            case 95:
              current[index] = decoded;
              current = table;
              index = 97;
              pending = "";
              state = 96;
              continue decode;
            case 96:
              current[index] = decoded;
              current = table;
              index = 98;
              pending = "";
              state = 97;
              continue decode;
            case 97:
              current[index] = decoded;
              current = table;
              index = 99;
              pending = "";
              state = 98;
              continue decode;
            case 98:
              current[index] = decoded;
              current = table;
              index = 100;
              pending = "";
              state = 99;
              continue decode;
            case 99:
              current[index] = decoded;
              current = table;
              index = 101;
              pending = "";
              state = 100;
              continue decode;
            case 100:
              current[index] = decoded;
              current = table;
              index = 102;
              pending = "";
              state = 101;
              continue decode;
            case 101:
              current[index] = decoded;
              current = table;
              index = 103;
              pending = "";
              state = 102;
              continue decode;
            case 102:
              current[index] = decoded;
              current = table;
              index = 104;
              pending = "";
              state = 103;
              continue decode;
            case 103:
              current[index] = decoded;
              current = table;
              index = 105;
              pending = "";
              state = 104;
              continue decode;
            case 104:
              current[index] = decoded;
              current = table;
              index = 106;
              pending = "";
              state = 105;
              continue decode;
            case 105:
              current[index] = decoded;
              current = table;
              index = 107;
              pending = "";
              state = 106;
              continue decode;
            case 106:
              current[index] = decoded;
              current = table;
              index = 108;
              pending = "";
              state = 107;
              continue decode;
            case 107:
              current[index] = decoded;
              current = table;
              index = 109;
              pending = "";
              state = 108;
              continue decode;
            case 108:
              current[index] = decoded;
              current = table;
              index = 110;
              pending = "";
              state = 109;
              continue decode;
            case 109:
              current[index] = decoded;
              current = table;
              index = 111;
              pending = "";
              state = 110;
              continue decode;
            case 110:
              current[index] = decoded;
              current = table;
              index = 112;
              pending = "";
              state = 111;
              continue decode;
            case 111:
              current[index] = decoded;
              current = table;
              index = 113;
              pending = "";
              state = 112;
              continue decode;
            case 112:
              current[index] = decoded;
              current = table;
              index = 114;
              pending = "";
              state = 113;
              continue decode;
            case 113:
              current[index] = decoded;
              current = table;
              index = 115;
              pending = "";
              state = 114;
              continue decode;
            case 114:
              current[index] = decoded;
              current = table;
              index = 116;
              pending = "";
              state = 115;
              continue decode;
            case 115:
              current[index] = decoded;
              current = table;
              index = 117;
              pending = "";
              state = 116;
              continue decode;
            case 116:
              current[index] = decoded;
              current = table;
              index = 118;
              pending = "";
              state = 117;
              continue decode;
            case 117:
              current[index] = decoded;
              current = table;
              index = 119;
              pending = "";
              state = 118;
              continue decode;
            case 118:
              current[index] = decoded;
              current = table;
              index = 120;
              pending = "";
              state = 119;
              continue decode;
            case 119:
              current[index] = decoded;
              current = table;
              index = 121;
              pending = "";
              state = 120;
              continue decode;
            case 120:
              current[index] = decoded;
              current = table;
              index = 122;
              pending = "";
              state = 121;
              continue decode;
            case 121:
              current[index] = decoded;
              current = table;
              index = 123;
              pending = "";
              state = 122;
              continue decode;
            case 122:
              current[index] = decoded;
              current = table;
              index = 124;
              pending = "";
              state = 123;
              continue decode;
            case 123:
              current[index] = decoded;
              current = table;
              index = 125;
              pending = "";
              state = 124;
              continue decode;
            case 124:
              current[index] = decoded;
              current = table;
              index = 126;
              pending = "";
              state = 125;
              continue decode;
            case 125:
              current[index] = decoded;
              current = table;
              index = 127;
              pending = "";
              state = 126;
              continue decode;
            case 126:
              current[index] = decoded;
              current = table;
              index = 128;
              pending = "";
              state = 127;
              continue decode;
            case 127:
              current[index] = decoded;
              current = table;
              index = 129;
              pending = "";
              state = 128;
              continue decode;
            case 128:
              current[index] = decoded;
              current = table;
              index = 130;
              pending = "";
              state = 129;
              continue decode;
            case 129:
              current[index] = decoded;
              current = table;
              index = 131;
              pending = "";
              state = 130;
              continue decode;
            case 130:
              current[index] = decoded;
              current = table;
              index = 132;
              pending = "";
              state = 131;
              continue decode;
            case 131:
              current[index] = decoded;
              current = table;
              index = 133;
              pending = "";
              state = 132;
              continue decode;
            case 132:
              current[index] = decoded;
              current = table;
              index = 134;
              pending = "";
              state = 133;
              continue decode;
            case 133:
              current[index] = decoded;
              current = table;
              index = 135;
              pending = "";
              state = 134;
              continue decode;
            case 134:
              current[index] = decoded;
              current = table;
              index = 136;
              pending = "";
              state = 135;
              continue decode;
            case 135:
              current[index] = decoded;
              current = table;
              index = 137;
              pending = "";
              state = 136;
              continue decode;
            case 136:
              current[index] = decoded;
              current = table;
              index = 138;
              pending = "";
              state = 137;
              continue decode;
            case 137:
              current[index] = decoded;
              current = table;
              index = 139;
              pending = "";
              state = 138;
              continue decode;
            case 138:
              current[index] = decoded;
              current = table;
              index = 140;
              pending = "";
              state = 139;
              continue decode;
            case 139:
              current[index] = decoded;
              current = table;
              index = 141;
              pending = "";
              state = 140;
              continue decode;
            case 140:
              current[index] = decoded;
              current = table;
              index = 142;
              pending = "";
              state = 141;
              continue decode;
            case 141:
              current[index] = decoded;
              current = table;
              index = 143;
              pending = "";
              state = 142;
              continue decode;
            case 142:
              current[index] = decoded;
              current = table;
              index = 144;
              pending = "";
              state = 143;
              continue decode;
            case 143:
              current[index] = decoded;
              current = table;
              index = 145;
              pending = "";
              state = 144;
              continue decode;
            case 144:
              current[index] = decoded;
              current = table;
              index = 146;
              pending = "";
              state = 145;
              continue decode;
            case 145:
              current[index] = decoded;
              current = table;
              index = 147;
              pending = "";
              state = 146;
              continue decode;
            case 146:
              current[index] = decoded;
              current = table;
              index = 148;
              pending = "";
              state = 147;
              continue decode;
            case 147:
              current[index] = decoded;
              current = table;
              index = 149;
              pending = "";
              state = 148;
              continue decode;
            case 148:
              current[index] = decoded;
              current = table;
              index = 150;
              pending = "";
              state = 149;
              continue decode;
            case 149:
              current[index] = decoded;
              current = table;
              index = 151;
              pending = "";
              state = 150;
              continue decode;
            case 150:
              current[index] = decoded;
              current = table;
              index = 152;
              pending = "";
              state = 151;
              continue decode;
            case 151:
              current[index] = decoded;
              current = table;
              index = 153;
              pending = "";
              state = 152;
              continue decode;
            case 152:
              current[index] = decoded;
              current = table;
              index = 154;
              pending = "";
              state = 153;
              continue decode;
            case 153:
              current[index] = decoded;
              current = table;
              index = 155;
              pending = "";
              state = 154;
              continue decode;
            case 154:
              current[index] = decoded;
              current = table;
              index = 156;
              pending = "";
              state = 155;
              continue decode;
            case 155:
              current[index] = decoded;
              current = table;
              index = 157;
              pending = "";
              state = 156;
              continue decode;
            case 156:
              current[index] = decoded;
              current = table;
              index = 158;
              pending = "";
              state = 157;
              continue decode;
            case 157:
              current[index] = decoded;
              current = table;
              index = 159;
              pending = "";
              state = 158;
              continue decode;
            case 158:
              current[index] = decoded;
              current = table;
              index = 160;
              pending = "";
              state = 159;
              continue decode;
            case 159:
              current[index] = decoded;
              current = table;
              index = 161;
              pending = "";
              state = 160;
              continue decode;
            case 160:
              current[index] = decoded;
              current = table;
              index = 162;
              pending = "";
              state = 161;
              continue decode;
            case 161:
              current[index] = decoded;
              current = table;
              index = 163;
              pending = "";
              state = 162;
              continue decode;
            case 162:
              current[index] = decoded;
              current = table;
              index = 164;
              pending = "";
              state = 163;
              continue decode;
            case 163:
              current[index] = decoded;
              current = table;
              index = 165;
              pending = "";
              state = 164;
              continue decode;
            case 164:
              current[index] = decoded;
              current = table;
              index = 166;
              pending = "";
              state = 165;
              continue decode;
            case 165:
              current[index] = decoded;
              current = table;
              index = 167;
              pending = "";
              state = 166;
              continue decode;
            case 166:
              current[index] = decoded;
              current = table;
              index = 168;
              pending = "";
              state = 167;
              continue decode;
            case 167:
              current[index] = decoded;
              current = table;
              index = 169;
              pending = "";
              state = 168;
              continue decode;
            case 168:
              current[index] = decoded;
              current = table;
              index = 170;
              pending = "";
              state = 169;
              continue decode;
            case 169:
              current[index] = decoded;
              current = table;
              index = 171;
              pending = "";
              state = 170;
              continue decode;
            case 170:
              current[index] = decoded;
              current = table;
              index = 172;
              pending = "";
              state = 171;
              continue decode;
            case 171:
              current[index] = decoded;
              current = table;
              index = 173;
              pending = "";
              state = 172;
              continue decode;
            case 172:
              current[index] = decoded;
              current = table;
              index = 174;
              pending = "";
              state = 173;
              continue decode;
            case 173:
              current[index] = decoded;
              current = table;
              index = 175;
              pending = "";
              state = 174;
              continue decode;
            case 174:
              current[index] = decoded;
              current = table;
              index = 176;
              pending = "";
              state = 175;
              continue decode;
            case 175:
              current[index] = decoded;
              current = table;
              index = 177;
              pending = "";
              state = 176;
              continue decode;
            case 176:
              current[index] = decoded;
              current = table;
              index = 178;
              pending = "";
              state = 177;
              continue decode;
            case 177:
              current[index] = decoded;
              current = table;
              index = 179;
              pending = "";
              state = 178;
              continue decode;
            case 178:
              current[index] = decoded;
              current = table;
              index = 180;
              pending = "";
              state = 179;
              continue decode;
            case 179:
              current[index] = decoded;
              current = table;
              index = 181;
              pending = "";
              state = 180;
              continue decode;
            case 180:
              current[index] = decoded;
              current = table;
              index = 182;
              pending = "";
              state = 181;
              continue decode;
            case 181:
              current[index] = decoded;
              // The last case ends the labelled loop instead of continuing it, which is the only
              // exit from the loop.
              break decode;
            default:
              current[index] = decoded;
              current = table;
              index = 1;
              pending = "";
              state = 0;
              continue decode;
          }
        }
        // Reached while characters remain. Clearing the flag sends the next inner pass back to
        // transforming.
        needsDecode = false;
      }
    }
    // Assigned only after every slot is written. Class initialization finishes before any instance
    // exists, so field initializers such as deviceName always see the full table.
    strings = table;
  }
}
