package com.drarinor.objetspartages.om;

import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.kportal.cms.objetspartages.Objetpartage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.core.ResolvableType;

/**
 * Stand-in for the host: registry of the record types, i.e. the Objetpartage beans of the context.
 */
public class ReferentielObjets {

    private static Collection<Objetpartage> getObjets() {
        return ApplicationContextManager.getContext().getBeansOfType(Objetpartage.class).values();
    }

    public static List<Objetpartage> getAllObjetCollaboratif() {
        final List<Objetpartage> objets = new ArrayList<>();
        for (Objetpartage objet : getObjets()) {
            if (objet.isCollaboratif()) {
                objets.add(objet);
            }
        }
        return objets;
    }

    public static Objetpartage getObjetByNom(String nomObjet) {
        for (Objetpartage objet : getObjets()) {
            if (objet.getNomObjet().equals(nomObjet)) {
                return objet;
            }
        }
        return null;
    }

    public static Objetpartage getObjetByCode(String codeObjet) {
        for (Objetpartage objet : getObjets()) {
            if (objet.getCodeObjet().equals(codeObjet)) {
                return objet;
            }
        }
        return null;
    }

    /** The type whose record class persists beans of the given class. */
    public static Objetpartage getObjetByBean(Class<?> beanClass) {
        for (Objetpartage objet : getObjets()) {
            if (beanClass.equals(ResolvableType.forClass(objet.getClasse()).as(AbstractFicheRestriction.class).resolveGeneric(0))) {
                return objet;
            }
        }
        return null;
    }

    public static String getCodeObjet(String nomObjet) {
        final Objetpartage objet = getObjetByNom(nomObjet);
        return objet == null ? null : objet.getCodeObjet();
    }

    public static String getNomObjet(String codeObjet) {
        final Objetpartage objet = getObjetByCode(codeObjet);
        return objet == null ? null : objet.getNomObjet();
    }

    public static String getNomObjet(FicheUniv fiche) {
        for (Objetpartage objet : getObjets()) {
            if (objet.getClasse().equals(fiche.getClass())) {
                return objet.getNomObjet();
            }
        }
        return null;
    }

    public static FicheUniv instancierFiche(String nomObjet) {
        final Objetpartage objet = getObjetByNom(nomObjet);
        if (objet == null) {
            return null;
        }
        try {
            return (FicheUniv) objet.getClasse().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
