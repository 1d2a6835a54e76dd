// Stand-in for the platform's DiskSpaceException: too little disk space for a file.
package com.nokia.em.poseidon.util.file.diskspace;

public class DiskSpaceException extends Exception {
}
