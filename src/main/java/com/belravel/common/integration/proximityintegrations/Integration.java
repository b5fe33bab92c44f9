/*
 * Base for named proximity integrations that take init parameters of type T and can be enabled or
 * disabled. It also provides a shared helper that stores Message lists in private app files.
 * addMessageToFile reads the serialized list from a file, appends the new message unless one with
 * the same description is already there, writes the whole list back and records the file name in
 * IntegrationMessageFiles. Equality and hashing both come from toString, so integrations with the
 * same name compare equal.
 */
package com.belravel.common.integration.proximityintegrations;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public abstract class Integration<T> {
    public String name;

    public abstract void    init(T params);

    public abstract void    enable();
    public abstract void    disable();

    private static final String TAG = "ProximityIntegration";

    public Integration(String name) {
        this.name = name;
    }

    /**
     * Returns "ProximityIntegration-" followed by name, which is the key used by equals and
     * hashCode.
     */
    public String toString() {
        return TAG +"-" + name;
    }

    /** A list of all files of messages feed generated currently **/
    public static ArrayList<String> IntegrationMessageFiles = new ArrayList<>();

    /**
     * Adds a new message to the file given the context
     * @param newMessage - the new message to be added
     * @param context - application context
     * @param fileName - the filename containing messages
     * @param allowDuplicates - allows two similar entries to be added to the file if true
     * @return true if the file was sucessfully written and false if otherwise
     */
    public static boolean addMessageToFile(Message newMessage, Context context,
                                           String fileName, boolean allowDuplicates) {
        ArrayList<Message> messages = new ArrayList<>();
        boolean alreadyInFile = false;
        boolean success = false;

        if(context == null){ return false; }

        // Any read failure is logged and leaves the list empty, so the write below starts a new
        // list. This includes a first call where the file does not exist yet.
        try {
            FileInputStream fis = context.openFileInput(fileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            messages = (ArrayList<Message>) ois.readObject();
            ois.close();
            fis.close();
        } catch (FileNotFoundException fnfe) {
            Log.i(TAG, fileName + " not found!");
        } catch (StreamCorruptedException sce) {
            Log.i(TAG, "StreamCorruptedException!");
        } catch (IOException ioe) {
            Log.i(TAG, "IOException!");
        } catch (ClassNotFoundException cnfe) {
            Log.i(TAG, "Message class not found!");
        }

        /** Search the stored messages for duplicates */
        Log.i(TAG, "Opened file successfully - items found = " + messages.size());
        for(Message tempMessage : messages) {
            Log.i(TAG, "tempMessage.description = " + tempMessage.description + " and description = " + newMessage.description);
            Log.i(TAG, "tempMessage == newMessage = " + tempMessage.description.equals(newMessage.description));
            // Duplicates are judged by description alone, not by Message.equals. For example, a
            // new message with a different title but the same description counts as already
            // stored.
            if(tempMessage.description.equals(newMessage.description)) {
                alreadyInFile = true;
            }
        }
        // When a duplicate is found and allowDuplicates is false, nothing is written and the
        // method returns false.
        if(!alreadyInFile || allowDuplicates) {
            messages.add(newMessage);
            try {
                // MODE_PRIVATE replaces the file, so the full list is rewritten each time rather
                // than appended.
                FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(messages);
                oos.close();
                fos.close();
                // The file name is recorded only after a successful write, and only once.
                if(!IntegrationMessageFiles.contains(fileName)) {
                    IntegrationMessageFiles.add(fileName);
                }
                success = true;
                Log.i(TAG, "Serialized messages and wrote to file");
            } catch (FileNotFoundException fnfe) {
                Log.i(TAG, "FileNotFoundException when trying to write!");
            } catch (IOException ioe) {
                Log.i(TAG, "IOException when trying to write!");
            }
        }
        return success;

    }


    public boolean equals(Object o) {
        if(o != null) {
            String oName = o.toString();
            return toString().equals(oName);

        }
        return false;
    }

    public int hashCode() {
        return toString().hashCode();
    }


}
