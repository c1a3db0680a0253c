/*
 * Builds a static registry of executable steps the first time a step is requested, by scanning the
 * steps package on the class path for classes implementing IExecutableStep and creating one
 * instance of each. Instances are keyed by their own getId() value, so IDs must be non-blank and
 * unique. getStep and getSteps both run init() first, and the shared map is filled under a lock so
 * that concurrent first callers scan only once.
 */
package de.dorrora.sesam.vadp.core.stepper;

import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.interfaces.IExecutableStep;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

@UtilityClass
public class StepRegistry {
	private static boolean initialized;
	private static final Lock lock = new ReentrantLock();

	private static final Map<String, IExecutableStep> steps = new HashMap<>();

	@SuppressWarnings("unchecked")
	private static void init() throws ExecutionException {
		// Fast path: skips locking once a scan has completed and registered at least one step.
		if (initialized && MapUtils.isNotEmpty(steps)) {
			return;
		}

		lock.lock();

		try {
			// another thread may have completed the registration while waiting for the lock
			if (initialized && MapUtils.isNotEmpty(steps)) {
				return;
			}

			// Passing false disables the default annotation filters, so only the assignable-type
			// filter below decides which classes are candidates.
			final ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);

			provider.addIncludeFilter(new AssignableTypeFilter(IExecutableStep.class));

			final Set<BeanDefinition> candidates = provider.findCandidateComponents("de.dorrora.sesam.vadp.core.steps");
			if (CollectionUtils.isNotEmpty(candidates)) {
				for (final BeanDefinition bean : candidates) {
					try {
						final Class<IExecutableStep> clazz = (Class<IExecutableStep>) Class.forName(bean.getBeanClassName());
						if (clazz != null) {

							// Each step class needs a public no-argument constructor; otherwise
							// NoSuchMethodException is wrapped and rethrown below.
							final Constructor<IExecutableStep> constructor = clazz.getConstructor();
							if (constructor != null) {

								final Object step = constructor.newInstance();
								if (step instanceof IExecutableStep) {

									final String id = ((IExecutableStep) step).getId();
									// A blank or repeated ID stops the whole scan, because lookups
									// by ID would otherwise be ambiguous.
									if (StringUtils.isBlank(id)) {
										throw new ExecutionException("Invalid executable step '" + bean.getBeanClassName() + "'. Executable step ID is not provided.", true);
									}
									if (steps.containsKey(id)) {
										throw new ExecutionException("Invalid executable step '" + bean.getBeanClassName() + "'. Another step with the ID '" + id + "' is already registered.", true);
									}
									steps.put(id, (IExecutableStep) step);
								}
							}
						}
					} catch (final ClassNotFoundException | NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
						// Any reflection failure aborts registration as an ExecutionException,
						// leaving initialized false.
						throw new ExecutionException(e.getMessage(), e);
					}
				}
			}

			// Set only after every candidate has been registered.
			initialized = true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns the registered executable step with the given id. Returns null if the registry does not contain a step with this ID.<br />
	 * <br />
	 * @param id
	 * @return
	 * @throws ExecutionException
	 */
	public static IExecutableStep getStep(String id) throws ExecutionException {
		IExecutableStep step = null;

		init();
		// A blank ID returns null without a map lookup.
		if (StringUtils.isNotBlank(id)) {
			step = MapUtils.getObject(steps, id);
		}

		return step;
	}

	/**
	 * Returns a list of all registered steps.<br />
	 * <br />
	 * @return
	 * @throws ExecutionException
	 */
	public static List<IExecutableStep> getSteps() throws ExecutionException {
		init();

		// Returns an unmodifiable snapshot, so callers cannot alter the registry.
		return List.copyOf(steps.values());
	}

}
