package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceDossiergw;
import com.jsbsoft.jtf.core.ApplicationContextManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServiceDossiergwTest {

    private ServiceDossiergw service;

    @BeforeEach
    void demarrer() {
        Hote.demarrer();
        service = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class);
    }

    /** Folder codes are timestamps: one folder per millisecond. */
    private DossiergwBean dossier(String espace, DossiergwBean parent, String nom) throws InterruptedException {
        Thread.sleep(2);
        return service.createDossierGw(espace, parent.getCode(), nom);
    }

    private static List<String> noms(List<DossiergwBean> dossiers) {
        return dossiers.stream().map(DossiergwBean::getNomDossier).sorted().collect(Collectors.toList());
    }

    @Test
    void lArborescenceDUnEspace() throws Exception {
        final EspaceCollaboratifBean espace = Hote.espace("E1", "newsgw", "", "");
        final DossiergwBean racine = service.getRoot("E1");
        assertEquals("Racine", racine.getNomDossier());
        assertEquals("", racine.getCodeParent());

        final DossiergwBean a = dossier("E1", racine, "A");
        final DossiergwBean b = dossier("E1", a, "B");
        final DossiergwBean c = dossier("E1", racine, "C");
        assertEquals(Arrays.asList("A", "C"), noms(service.getChildren(racine.getCode())));
        assertEquals(Arrays.asList(a.getCode(), racine.getCode()), service.getAllAscendant(b.getCode()).stream().map(DossiergwBean::getCode).collect(Collectors.toList()));
        assertEquals("Racine > A > B", service.getFilDossier(b.getCode()));

        service.rename(a, "A2");
        assertEquals("Racine > A2 > B", service.getFilDossier(b.getCode()));
        service.move(b, c.getCode());
        assertEquals("Racine > C > B", service.getFilDossier(b.getCode()));
        assertEquals(Arrays.asList(a.getCode(), c.getCode(), b.getCode(), racine.getCode()), service.getAllFolders("E1"));

        assertFalse(service.delete(espace, c));
        assertNotNull(service.getByCode(c.getCode()));
        assertTrue(service.delete(espace, b));
        assertNull(service.getByCode(b.getCode()));
    }
}
