/*
 * Keeps an optional parent container and a database connection for a message panel, and on
 * fillPanel records whether the container's OK button is currently enabled. Subclasses read that
 * snapshot through the protected getters, while fillModel is a hook whose base form returns false.
 */
package de.dorrora.sesam.gui.client.panel;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;

public abstract class AbstractDataMessagePanel<T extends IDataMessagePanelContainer> extends AbstractMessagePanel {

	private static final long serialVersionUID = -2817017278472099496L;

	private final transient T container;
	private transient LocalDBConns connection;
	private transient boolean containerOkButtonEnabled;
	private transient boolean containerOkButtonStateValid;

	/**
	 * With no container, fillPanel finds no OK button and records it as disabled.
	 */
	public AbstractDataMessagePanel() {
        this.container = null;
    }

    public AbstractDataMessagePanel(T container) {
        super();
        assert container != null;
        this.container = container;
    }

    protected final T getParentContainer() {
        return container;
    }

	protected final boolean isContainerOkButtonEnabled() {
		return this.containerOkButtonEnabled;
	}

	protected final boolean isContainerOkButtonStateValid() {
		return this.containerOkButtonStateValid;
	}

    public final void setConnection(LocalDBConns connection) {
        this.connection = connection;
    }

    protected final LocalDBConns getConnection() {
        return connection;
    }

    public void fillPanel() {
		containerOkButtonEnabled = false;
		// Each step from container to OK button may be null; if any is, the enabled flag stays
		// false and the validity flag keeps its earlier value.
		if (container != null && container.getButtonPanel() != null && container.getButtonPanel().getButtonOk() != null) {
			containerOkButtonEnabled = container.getButtonPanel().getButtonOk().isEnabled();
			containerOkButtonStateValid = true;
		}
    }

    /**
     * The base version only asserts a non-null model and returns false without touching either
     * entity.
     */
    public boolean fillModel(IEntity<?> model, IEntity<?> original) {
        assert model != null;
        return false;
    }

}
