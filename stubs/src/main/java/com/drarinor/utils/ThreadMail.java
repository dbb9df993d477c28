package com.drarinor.utils;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.jsbsoft.jtf.email.JSBMailbox;
import com.kportal.core.config.PropertyHelper;

/**
 * Stand-in for the host: sends one HTML mail per recipient, from the core property "mail.from",
 * when run (usually on its own thread).
 */
public class ThreadMail implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(ThreadMail.class);

    private final Collection<String> destinataires;

    private final String objet;

    private final String contenu;

    public ThreadMail(Collection<String> destinataires, String objet, String contenu) {
        this.destinataires = new ArrayList<>(destinataires);
        this.objet = objet;
        this.contenu = contenu;
    }

    @Override
    public void run() {
        String from = PropertyHelper.getCoreProperty("mail.from");
        JSBMailbox mailbox = new JSBMailbox(false);
        for (String destinataire : destinataires) {
            try {
                mailbox.sendHtmlMsg(from, destinataire, objet, contenu);
            } catch (Exception e) {
                LOG.error("Echec de l'envoi du mail à " + destinataire, e);
            }
        }
    }
}
