/* Stand-in for the host framework's plug-in interface: the host hands the plug-in instance in. */
package research.ch.cern.unicos.plugins.interfaces;

public interface IPlugin {
}
