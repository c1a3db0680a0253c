package de.dorrora.sesam.gui.client.filter;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Basis klasse
 * fuer die Implementierung der GUI-Elemente zum Filtern der Listenoptionen
 */
public abstract class AbstractFilter extends JPanel {

    private static final long serialVersionUID = 8442709182609474451L;

    /**
     * Das uebergeordnete Panel
     */
    private final AbstractFilterPanel owner;

    /**
     * Listener fuer Content-Aenderungen
     */
    private final transient ItemListener listener;

    /**
     * Flag, ob der Filter durch Aenderungen an den Typen aus {@link #getCacheTypes()} betroffen ist
     */
    private final AtomicBoolean needsRefresh = new AtomicBoolean();

    /**
     * Standard-Listener fuer Content-Aenderung
     */
    public class FilterItemListener implements ItemListener {

        /* (non-Javadoc)
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
        @Override
        public void itemStateChanged(final ItemEvent e) {
            // Any item change in a filter is forwarded to the dock panel that holds the filter
            // panel, so both owners are expected to be set.
            final AbstractFilterPanel parentPanel = getOwner();
            assert parentPanel != null;
            final DockableCenterPanel<?, ?> owner = parentPanel.getOwner();
            assert owner != null;
            owner.triggerOnFilterConfigurationChanged();
        }
    }

    /**
     * @param owner
     */
    public AbstractFilter(final AbstractFilterPanel owner) {
        // Subclass overrides of doCreateItemListener, initialize, customInit and initListener all
        // run from this constructor, before the subclass's own field initializers and constructor
        // body have run.
        assert owner != null;
        this.owner = owner;
        // The listener is created first so that initialize, customInit and initListener can
        // already attach getItemListener() to their components.
        this.listener = doCreateItemListener();
        assert this.listener != null;
        initialize();
        customInit();
        initListener();
    }

    /**
     * Getter fuer das uebergeordnete panel
     *
     * @return
     */
    protected final AbstractFilterPanel getOwner() {
        return owner;
    }

    /**
     * Factory-Methode fuer den Item-Listener
     *
     * @return
     */
    protected ItemListener doCreateItemListener() {
        return new FilterItemListener();
    }

    /**
     * Getter fuer den Listener
     *
     * @return
     */
    protected final ItemListener getItemListener() {
        return listener;
    }

    /**
     * Initialisierung der UI (siehe {@link #getContentPane()} fuer Unterklassen
     */
    protected void initialize() {
        setLayout(new BorderLayout());
        // The content pane is requested during construction, so a subclass must be able to build
        // it without its own instance fields.
        final JPanel contentPane = getContentPane();
        assert contentPane != null;
        add(contentPane, BorderLayout.CENTER);
    }

    /**
     * Custom-Initialisierung der Unterklassen
     */
    protected void customInit() {
        // Stub
    }

    /**
     * Initialisierung der Listener
     */
    protected void initListener() {
        // Stub
    }

    /**
     * Factory-Methode fuer die UI
     *
     * @return
     */
    protected abstract JPanel getContentPane();

    /**
     * Ueberprueft, ob <code>item</code> vom Filter beeinflusst wird
     *
     * @param item Ueberprueften Eintrag
     * @return Default ist <code>false</code>
     */
    public boolean isHandled(final IEntity<?> item) {
        assert item != null;
        // By default a filter affects no item, filters nothing and is never active.
        return false;
    }

    /**
     * Prueft, ob <code>item</code> vom Filter gefiltert wird
     *
     * @param connection
     * @param item
     * @return Default ist <code>false</code>
     */
    public boolean checkFiltered(final LocalDBConns connection, final IEntity<?> item) {
        assert connection != null;
        assert item != null;
        return false;
    }

    public boolean isActive() {
        return false;
    }

    /**
     * Name/Key des Filters zum persistieren
     *
     * @return
     */
    public String getPersistenceKey() {
        // The key is derived from the simple class name, e.g. a class StateFilter gives
        // "StateFilter.config", so two filter classes with the same simple name share one key.
        return getClass().getSimpleName() + ".config";
    }

    /**
     * Konfiguration des Filters zum Speichern in DB etc.
     *
     * @return
     */
    public String getFilterConfigurationForPersistance() {
        // Null means there is nothing to persist for this filter.
        return null;
    }

    /**
     * Setzt die Filter-Konfiguration aus <code>value</code>
     *
     * @param value String
     */
    public void setFilterConfigurationFromPersistance(final String value) {
        assert StringUtils.isNotBlank(value);
    }

    /**
     * Der Eventhandler, wird aufgerufen, wenn sich seit dem letzten Mal irgendetwas in der Datenbank geaendert hat. Ist
     * einer der Typen aus {@link #getCacheTypes()} betroffen, wird das Flag fuer das Refreshing dieses Filters gesetzt.
     *
     * @param events Liste der Anderungen fuer DiffCache
     */
    public final void onHandleCacheChanged(final List<DiffCacheType> events) {
        assert CollectionUtils.isNotEmpty(events);
        // A null or empty result of getCacheTypes means the flag is never set, whatever the
        // events.
        if (ArrayUtils.isNotEmpty(getCacheTypes())
                && CollectionUtils.containsAny(events, getCacheTypes())) {
            // The AtomicBoolean makes this write visible to whichever thread later reads
            // needsRefresh(); reading it there resets it to false.
            needsRefresh.set(true);
        }
    }

    /**
     * Getter fuer die Typen, bei deren Aenderung eine Ueberpruefung stattfinden muss
     *
     * @return NULL (Default), falls der Filter von keinen Aenderungen betroffen ist
     */
    protected DiffCacheType[] getCacheTypes() {
        return null;
    }

    public final boolean needsRefresh() {
        return needsRefresh.getAndSet(false);
    }
}
