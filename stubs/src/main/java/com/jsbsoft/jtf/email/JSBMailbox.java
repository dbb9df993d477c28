package com.jsbsoft.jtf.email;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicLong;

import com.kportal.core.config.PropertyHelper;

/**
 * Stand-in for the host's mail sender: each message is written as one UTF-8 file in the folder of
 * the core property "mail.outbox". File names sort in sending order.
 */
public class JSBMailbox {

    private static final AtomicLong COMPTEUR = new AtomicLong();

    /** The host's flag changes nothing in the stand-in. */
    public JSBMailbox(boolean modeDebug) {
    }

    public void sendHtmlMsg(String from, String to, String subject, String body) throws Exception {
        ecrire(from, to, subject, body, "text/html");
    }

    public void sendTxtMsg(String from, String to, String subject, String body) throws Exception {
        ecrire(from, to, subject, body, "text/plain");
    }

    private void ecrire(String from, String to, String subject, String body, String type) throws IOException {
        String outbox = PropertyHelper.getCoreProperty("mail.outbox");
        if (outbox == null || outbox.isEmpty()) {
            throw new IOException("Core property mail.outbox is not set");
        }
        Path dossier = Files.createDirectories(Paths.get(outbox));
        String message = "From: " + from + "\n"
                + "To: " + to + "\n"
                + "Subject: " + subject + "\n"
                + "Content-Type: " + type + "; charset=UTF-8\n"
                + "\n"
                + (body == null ? "" : body);
        byte[] contenu = message.getBytes(StandardCharsets.UTF_8);
        while (true) {
            String nom = String.format("%013d-%09d.eml", System.currentTimeMillis(), COMPTEUR.incrementAndGet());
            try {
                Files.write(dossier.resolve(nom), contenu, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                return;
            } catch (FileAlreadyExistsException e) {
                // another process took that name: try the next one
            }
        }
    }
}
