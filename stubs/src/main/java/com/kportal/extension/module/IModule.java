package com.kportal.extension.module;

/**
 * Stand-in for the host: a module of an extension (a Spring bean of that extension).
 */
public interface IModule {
}
