package com.jsbsoft.jtf.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host: screen data of a processus (key to value) and the screen state: logical screen,
 * user action, record state, title, redirection and error messages.
 */
public class InfoBean {

    private final Map<String, Object> valeurs = new LinkedHashMap<>();
    private final List<String> messagesErreur = new ArrayList<>();
    private String ecranLogique;
    private String actionUtilisateur;
    private String etatObjet = "";
    private String titreEcran;
    private String ecranRedirection;

    public Object get(String cle) {
        return valeurs.get(cle);
    }

    /** The value as text, null when absent. */
    public String getString(String cle) {
        final Object valeur = valeurs.get(cle);
        return valeur == null ? null : valeur.toString();
    }

    public int getInt(String cle) {
        final Object valeur = valeurs.get(cle);
        if (valeur instanceof Number) {
            return ((Number) valeur).intValue();
        }
        return valeur == null || valeur.toString().trim().isEmpty() ? 0 : Integer.parseInt(valeur.toString().trim());
    }

    public Date getDate(String cle) {
        final Object valeur = valeurs.get(cle);
        return valeur instanceof Date ? (Date) valeur : Formateur.parserDate(getString(cle));
    }

    public void set(String cle, Object valeur) {
        valeurs.put(cle, valeur);
    }

    public void setInt(String cle, int valeur) {
        valeurs.put(cle, valeur);
    }

    public Map<String, Object> getValeurs() {
        return valeurs;
    }

    public void addMessageErreur(String message) {
        messagesErreur.add(message);
    }

    public List<String> getMessagesErreur() {
        return messagesErreur;
    }

    public String getEcranLogique() {
        return ecranLogique;
    }

    public void setEcranLogique(String ecranLogique) {
        this.ecranLogique = ecranLogique;
    }

    public String getActionUtilisateur() {
        return actionUtilisateur;
    }

    public void setActionUtilisateur(String actionUtilisateur) {
        this.actionUtilisateur = actionUtilisateur;
    }

    public String getEtatObjet() {
        return etatObjet;
    }

    public void setEtatObjet(String etatObjet) {
        this.etatObjet = etatObjet;
    }

    public String getTitreEcran() {
        return titreEcran;
    }

    public void setTitreEcran(String titreEcran) {
        this.titreEcran = titreEcran;
    }

    public String getEcranRedirection() {
        return ecranRedirection;
    }

    public void setEcranRedirection(String ecranRedirection) {
        this.ecranRedirection = ecranRedirection;
    }
}
