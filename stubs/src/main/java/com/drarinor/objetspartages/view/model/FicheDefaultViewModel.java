package com.drarinor.objetspartages.view.model;

/**
 * Stand-in for the host: default view model of a record type (holds nothing).
 */
public class FicheDefaultViewModel {
}
