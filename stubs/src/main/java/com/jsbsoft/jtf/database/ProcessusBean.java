package com.jsbsoft.jtf.database;

import com.drarinor.utils.ContexteUtil;
import com.jsbsoft.jtf.core.InfoBean;

import java.util.Locale;

/**
 * Stand-in for the host: a screen process. The controller gives it its manager, then calls
 * traiterAction() once per request until it returns true (etat 2: finished).
 */
public abstract class ProcessusBean {

    protected InfoBean infoBean;

    protected int etat;

    protected String action;

    protected String ecranLogique;

    private GestionnaireProcessus gp;

    public ProcessusBean(InfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public GestionnaireProcessus getGp() {
        return gp;
    }

    public void setGp(GestionnaireProcessus gp) {
        this.gp = gp;
    }

    public Locale getLocale() {
        return ContexteUtil.getContexteUniv().getLocale();
    }

    public abstract boolean traiterAction() throws Exception;
}
