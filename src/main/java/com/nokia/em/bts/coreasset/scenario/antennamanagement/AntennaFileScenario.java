/*
 * Adds no behaviour of its own: the constructor forwards connection, listener, file and target to
 * FileUploadScenario and always passes true for its boolean argument.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import java.io.File;

import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileUploadScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Uploads an antenna file to the BTS, replacing the one it holds, the way FileUploadScenario uploads a file.
 */
public class AntennaFileScenario extends FileUploadScenario
{
    public AntennaFileScenario(BtsConnection connection, FileTransferListener2 listener, File file, MessageTarget target)
    {
        super(connection, listener, file, true, target);
    }
}
