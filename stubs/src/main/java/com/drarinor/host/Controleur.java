package com.drarinor.host;

import com.drarinor.utils.ExceptionLogin;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.database.GestionnaireProcessus;
import com.jsbsoft.jtf.database.ProcessusBean;
import com.jsbsoft.jtf.database.SessionUtilisateur;
import com.kportal.core.config.PropertyHelper;
import com.kportal.core.webapp.WebAppUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the host: runs the processus that an extension registers under a name
 * (setting processus.NAME). A request without ECRAN_LOGIQUE (an entry call) starts a new instance; a screen's
 * own form goes on with the one kept per name in the session until it ends.
 */
public final class Controleur {

    private static final Logger LOG = LoggerFactory.getLogger(Controleur.class);

    private static final List<String> PARAMETRES_CONTROLE = Arrays.asList("EXT", "PROC", "ACTION", "ECRAN_LOGIQUE", "ETAT_OBJET");

    private Controleur() {
    }

    /** The class registered by the extension under that processus name, null when none. */
    public static Class<?> getClasseProcessus(String extension, String nom) throws ClassNotFoundException {
        final String classe = PropertyHelper.getProperty(extension, "processus." + nom);
        return classe == null ? null : Class.forName(classe);
    }

    /** Runs one request of a processus, with the request's parameters, in the user's session. */
    public static InfoBean traiter(HttpSession session, Map<String, Object> infosSession, String extension, String nom,
        Map<String, String> parametres) throws Exception {
        final String cle = "processus." + extension + "." + nom;
        final boolean entree = StringUtils.isEmpty(parametres.get("ECRAN_LOGIQUE"));
        ProcessusBean processus = entree ? null : (ProcessusBean) session.getAttribute(cle);
        InfoBean infoBean = (InfoBean) session.getAttribute(cle + ".infoBean");
        if (processus == null) {
            final Class<?> classe = getClasseProcessus(extension, nom);
            if (classe == null) {
                throw new IllegalArgumentException("Processus inconnu : " + nom);
            }
            infoBean = new InfoBean();
            processus = (ProcessusBean) classe.getConstructor(InfoBean.class).newInstance(infoBean);
        }
        infoBean.setActionUtilisateur(parametres.get("ACTION"));
        infoBean.setEcranLogique(parametres.get("ECRAN_LOGIQUE"));
        if (parametres.containsKey("ETAT_OBJET")) {
            infoBean.setEtatObjet(parametres.get("ETAT_OBJET"));
        }
        infoBean.getMessagesErreur().clear();
        infoBean.setEcranRedirection(null);
        for (Map.Entry<String, String> parametre : parametres.entrySet()) {
            if (!PARAMETRES_CONTROLE.contains(parametre.getKey())) {
                infoBean.set(parametre.getKey(), parametre.getValue());
            }
        }
        processus.setGp(new GestionnaireProcessus(new SessionUtilisateur(infosSession)));
        boolean fini = false;
        try {
            fini = processus.traiterAction();
        } catch (ExceptionLogin e) {
            infoBean.setEcranLogique("LOGIN");
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
        } catch (Exception e) {
            LOG.debug("Erreur du processus " + nom, e);
            infoBean.addMessageErreur(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        if (fini) {
            session.removeAttribute(cle);
            session.removeAttribute(cle + ".infoBean");
        } else {
            session.setAttribute(cle, processus);
            session.setAttribute(cle + ".infoBean", infoBean);
        }
        return infoBean;
    }
}
