package net.sf.jasperreports.chartthemes.spring;

import net.sf.jasperreports.charts.ChartTheme;
import net.sf.jasperreports.charts.ChartThemeBundle;
import net.sf.jasperreports.engine.JRPropertiesMap;
import net.sf.jasperreports.engine.fill.DefaultChartTheme;
import net.sf.jasperreports.extensions.ExtensionsRegistry;
import net.sf.jasperreports.extensions.ExtensionsRegistryFactory;
import net.sf.jasperreports.extensions.SingletonExtensionRegistry;

/**
 * Stand-in for the "aegean" chart theme of JasperReports' chart themes extension
 * (jasperreports-chart-themes), which Maven Central does not serve. The release plan report
 * (ReleasePlan) names this theme for its charts; here it draws them as JasperReports' default
 * chart theme. Registered in jasperreports_extension.properties.
 */
public class AegeanChartThemeExtensions implements ExtensionsRegistryFactory, ChartThemeBundle {

	public ExtensionsRegistry createRegistry(String registryId, JRPropertiesMap properties) {
		return new SingletonExtensionRegistry<ChartThemeBundle>(ChartThemeBundle.class, this);
	}

	public String[] getChartThemeNames() {
		return new String[] { "aegean" };
	}

	public ChartTheme getChartTheme(String themeName) {
		return "aegean".equals(themeName) ? new DefaultChartTheme() : null;
	}
}
