package com.qualaza.lib.ui.toolbox;

/**
 * Interface de modélisation d'un objet pouvant procurer une URL
 */
public interface UrlFinder
{
	String getUrl();
}
