package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.host.Controleur;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.database.ProcessusBean;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DemarrageTest {

    @BeforeEach
    void demarrer() {
        Hote.demarrer();
    }

    @Test
    void chaqueProcessusEnregistreEstUnProcessus() throws Exception {
        final Properties reglages = new Properties();
        reglages.load(new InputStreamReader(getClass().getResourceAsStream("/collaboratif.properties"), StandardCharsets.UTF_8));
        int nombre = 0;
        for (String cle : reglages.stringPropertyNames()) {
            if (cle.startsWith("processus.")) {
                assertTrue(ProcessusBean.class.isAssignableFrom(Controleur.getClasseProcessus("collaboratif", cle.substring("processus.".length()))), cle);
                nombre++;
            }
        }
        assertTrue(nombre >= 9);
    }

    @Test
    void leControleurDemandeLaConnexionPuisAfficheLaListe() throws Exception {
        final Hote.Navigateur navigateur = new Hote.Navigateur();
        InfoBean ecran = navigateur.executer("SAISIE_ESPACECOLLABORATIF", "ACTION=RECHERCHER");
        assertEquals("LOGIN", ecran.getEcranLogique());
        assertTrue(ecran.getEcranRedirection().endsWith("/login"));

        ecran = navigateur.connecter("admin").executer("SAISIE_ESPACECOLLABORATIF", "ACTION=RECHERCHER");
        assertEquals("LISTE", ecran.getEcranLogique());
        assertEquals(0, ecran.getInt("LISTE_NB_ITEMS"));
        assertFalse(navigateur.derniereReponse.getContentAsString().isEmpty());
    }
}
