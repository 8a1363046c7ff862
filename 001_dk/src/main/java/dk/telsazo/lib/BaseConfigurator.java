package dk.telsazo.lib;

/**
 * The library's core module as Configurator$$ModuleAdapter includes it: TelsazoModule, whose
 * providers BaseConfigurator$$ModuleAdapter binds.
 */
public class BaseConfigurator extends TelsazoModule {
}
