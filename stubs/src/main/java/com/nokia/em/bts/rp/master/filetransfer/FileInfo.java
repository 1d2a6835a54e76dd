// Stand-in for the platform's FileInfo: where a file lies on the other side of a transfer and how to log in there.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileInfo {
    private String path;
    private String directory;
    private String host;
    private String user;
    private char[] password;
    private String localPath;
    private String type = "";
    private String attribute = "";
    private char[] data = new char[0];

    public FileInfo() {
    }

    public FileInfo(String path, String host, String user, char[] password) {
        this.path = path;
        this.host = host;
        this.user = user;
        this.password = password;
    }

    public FileInfo(String host, String user, char[] password, String directory) {
        this(null, host, user, password);
        this.directory = directory;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return path;
    }

    public void setName(String name) {
        path = name;
    }

    public String getFileName() {
        return path;
    }

    public void setFileName(String name) {
        path = name;
    }

    public void setRemotePath(String path) {
        this.path = path;
    }

    public void setRemoteFileName(String name) {
        path = name;
    }

    public void setPrimaryText(String text) {
        path = text;
    }

    public String getDirectory() {
        return directory;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAddress() {
        return host;
    }

    public void setAddress(String address) {
        host = address;
    }

    public String getServerHost() {
        return host;
    }

    public void setServerHost(String host) {
        this.host = host;
    }

    public void setServer(String server) {
        host = server;
    }

    public void setServerHostAndPort(String hostAndPort) {
        host = hostAndPort;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserName(String user) {
        this.user = user;
    }

    public void setLogin(char[] login) {
        user = new String(login);
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getType() {
        return type;
    }

    public String getFileType() {
        return type;
    }

    public void setSecondaryText(String text) {
        type = text;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setTertiaryText(String text) {
        attribute = text;
    }

    public char[] getData() {
        return data;
    }

    public void setChars(char[] chars) {
        data = chars;
    }

    /** Not kept: the stand-in copies single files. */
    public void setRecursive(String recursive) {
    }

    public void setIncludes(char[] includes) {
    }
}
