package com.drarinor.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.objetspartages.om.AutorisationBean;

/**
 * Stand-in for the host: per-request front context (current user, page, space and language).
 */
public class ContexteUniv {

    private String code;

    private AutorisationBean autorisation;

    private Collection<String> groupesDsiAvecAscendants = new ArrayList<>();

    private Locale locale = Locale.FRENCH;

    private String langue = "0";

    private String urlPageCourante;

    private String codeRubriquePageCourante;

    private HttpServletRequest requeteHTTP;

    private EspaceCollaboratifBean espace;

    private String espaceCourant;

    private String espaceHistorique;

    /** Code of the signed-in user, null when anonymous. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Authorisations of the signed-in user, null when anonymous. */
    public AutorisationBean getAutorisation() {
        return autorisation;
    }

    public void setAutorisation(AutorisationBean autorisation) {
        this.autorisation = autorisation;
    }

    /** The user's DSI groups and their ancestors. */
    public Collection<String> getGroupesDsiAvecAscendants() {
        return groupesDsiAvecAscendants;
    }

    public void setGroupesDsiAvecAscendants(Collection<String> groupesDsiAvecAscendants) {
        this.groupesDsiAvecAscendants = groupesDsiAvecAscendants;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public String getUrlPageCourante() {
        return urlPageCourante;
    }

    public void setUrlPageCourante(String urlPageCourante) {
        this.urlPageCourante = urlPageCourante;
    }

    public String getCodeRubriquePageCourante() {
        return codeRubriquePageCourante;
    }

    public void setCodeRubriquePageCourante(String codeRubriquePageCourante) {
        this.codeRubriquePageCourante = codeRubriquePageCourante;
    }

    public HttpServletRequest getRequeteHTTP() {
        return requeteHTTP;
    }

    public void setRequeteHTTP(HttpServletRequest requeteHTTP) {
        this.requeteHTTP = requeteHTTP;
    }

    /** Current collaborative space, or null. */
    public EspaceCollaboratifBean getEspace() {
        return espace;
    }

    public void setEspace(EspaceCollaboratifBean espace) {
        this.espace = espace;
    }

    /** Code of the current collaborative space. */
    public String getEspaceCourant() {
        return espaceCourant;
    }

    public void setEspaceCourant(String espaceCourant) {
        this.espaceCourant = espaceCourant;
    }

    /** Remembers the code of the last visited space. */
    public void setEspaceHistorique(String espaceHistorique) {
        this.espaceHistorique = espaceHistorique;
    }
}
