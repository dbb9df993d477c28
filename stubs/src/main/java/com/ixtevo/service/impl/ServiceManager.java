package com.ixtevo.service.impl;

import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import org.springframework.core.ResolvableType;

/**
 * Stand-in for the host: finds the services among the beans of the running Spring context.
 */
public class ServiceManager {

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return ApplicationContextManager.getContext().getBean(serviceClass);
    }

    /** The service whose bean type, read from its generics or else from its DAO's, is the given class. */
    @SuppressWarnings("unchecked")
    public static <T> T getServiceForBean(Class<?> beanClass) {
        for (AbstractServiceBean<?, ?> service : ApplicationContextManager.getContext().getBeansOfType(AbstractServiceBean.class).values()) {
            if (beanClass.equals(ResolvableType.forClass(service.getClass()).as(AbstractServiceBean.class).resolveGeneric(0))
                || service.getDao() != null && beanClass.equals(ResolvableType.forClass(service.getDao().getClass()).as(AbstractLegacyDAO.class).resolveGeneric(0))) {
                return (T) service;
            }
        }
        return null;
    }
}
