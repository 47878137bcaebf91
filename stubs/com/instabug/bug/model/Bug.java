/*
 * Stands in for the SDK's bug report being written: it keeps the files attached to it.
 */
package com.instabug.bug.model;

import android.net.Uri;

import com.instabug.library.model.Attachment;

import java.util.ArrayList;
import java.util.List;

public class Bug {

    private final List<Attachment> attachments = new ArrayList<>();

    public void addAttachment(Uri uri, Attachment.Type type) {
        attachments.add(new Attachment(uri, type));
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
