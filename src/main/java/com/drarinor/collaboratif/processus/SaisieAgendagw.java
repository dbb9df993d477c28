package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.exception.JsbException;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Agendagw;
import com.drarinor.collaboratif.om.Espacecollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.processus.ControleurUniv;
import com.drarinor.objetspartages.processus.SaisieFiche;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.ContexteUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Gestion de la saisie des fiches du type AGENDAGW
 */
public class SaisieAgendagw extends SaisieFiche {

    private Agendagw agendagw;

    /**
     * Constructeur
     *
     * @param infoBean the info bean
     */
    public SaisieAgendagw(InfoBean infoBean) {
        super(infoBean);
    }

    /**
     * Initialisation des données
     *
     * @see com.drarinor.objetspartages.processus.SaisieFiche#traiterAction()
     */
    public boolean traiterAction() throws Exception {
        infoBean.set("CODE_OBJET", "0101");
        agendagw = new Agendagw();
        agendagw.init();
        traiterActionParDefaut(agendagw);
        if (etat == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prépare l'écran de recherche
     */
    protected void preparerRECHERCHE() {
    }

    /*
     * (non-Javadoc)
     * @see com.drarinor.objetspartages.processus.SaisieFiche#prepareRestrictedSearch(java.lang.String)
     */
    protected void prepareRestrictedSearch(final String sectionCode) {
        //aucune action particulière
    }

    /**
     * Prépare l'écran de saisie des fiches
     */
    protected void preparerPRINCIPAL() throws Exception {
        // on controle l'accès à l'espace collaboratif
        EspaceCollaboratifBean espaceBean = Espacecollaboratif.renvoyerItemEspace(infoBean.getString("ESPACE"));
        CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espaceBean);
        // on prépare l'écran
        ecranLogique = "PRINCIPAL";
        infoBean.set("ID_AGENDAGW", agendagw.getIdFiche().toString());
        infoBean.set("TITRE", agendagw.getTitre());
        infoBean.set("DOSSIER", agendagw.getDossier());
        infoBean.set("DATE_DEBUT", agendagw.getDateDebut());
        infoBean.set("DATE_FIN", agendagw.getDateFin());
        infoBean.set("HORAIRE_DEBUT", agendagw.getHoraireDebut());
        infoBean.set("HORAIRE_FIN", agendagw.getHoraireFin());
        infoBean.set("DESCRIPTION", agendagw.getCorps());
        infoBean.set("CONTACT", agendagw.getContact());
        infoBean.set("LIBELLE_AFFICHABLE", agendagw.getLibelleAffichable());
        ControleurUniv.preparerPRINCIPAL(infoBean, agendagw, this);
    }

    protected void alimenterDonneesFiche() throws Exception {
        if (infoBean.getEtatObjet().equals("CREATION")) {
            agendagw.setLangue((String) infoBean.get("LANGUE"));
            agendagw.setCode(Long.toString(System.currentTimeMillis()));
        }

        agendagw.setTitre(infoBean.getString("TITRE"));
        agendagw.setDossier(infoBean.getString("DOSSIER"));
        agendagw.setDateDebut(infoBean.getDate("DATE_DEBUT"));
        agendagw.setDateFin(infoBean.getDate("DATE_FIN"));

        String horaireDebut = infoBean.getString("HORAIRE_DEBUT");
        if (!StringUtils.isEmpty(horaireDebut) && !Chaine.controlerHoraire(horaireDebut)) {
            throw new JsbException("La zone horaire de début est mal saisie");
        }

        agendagw.setHoraireDebut(horaireDebut);
        String horaireFin = infoBean.getString("HORAIRE_FIN");
        if (StringUtils.isEmpty(horaireDebut) && StringUtils.isNotEmpty(horaireFin)) {
            throw new JsbException("La zone horaire de début est vide");
        }

        if (!StringUtils.isEmpty(horaireFin) && !Chaine.controlerHoraire(horaireFin)) {
            throw new JsbException("La zone horaire de fin est mal saisie");
        }

        agendagw.setHoraireFin(horaireFin);
        agendagw.setCorps(infoBean.getString("DESCRIPTION"));
        agendagw.setContact(infoBean.getString("CONTACT"));

        CollaboratifUtils.getCollabSpaceSectionCode(infoBean
            .getString("ESPACE"))
            .ifPresent(sectionCode -> agendagw.setCodeRubrique(sectionCode));
    }

    /**
     * Traitement de l'écran de saisie des fiches
     */
    protected void traiterPRINCIPAL() throws Exception {
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        // si l'utilisateur est deconnecte, on redirige vers la page d'authentification
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
            return;
        }
        // si c'est une demande de création de fiche
        else if (infoBean.getEtatObjet().equals("CREATION")) {
            agendagw.init();
        }
        // si c'est une demande de consultation ou de modification
        else {
            agendagw.setIdFiche(new Long(infoBean.getString("ID_AGENDAGW")));
            agendagw.retrieve();
        }
        // si c'est une demande d'enregistrement
        if (action.equals("ENREGISTRER")) {
            alimenterDonneesFiche();
        }
        // contrôle des données saisies et sauvegarde de la fiche si elle est valide
        ecranLogique = ControleurUniv.traiterPRINCIPAL(infoBean, agendagw, this);

        // si la fiche a été correctement sauvegardée
        if (ecranLogique.length() == 0) {
            etat = 2;
        }
    }
}
