package com.ibm.jclx.helpers;

import java.util.function.Consumer;

/**
 * Lets a lambda that throws a checked exception stand where a Consumer is wanted; the exception
 * leaves forEach unchanged and is declared by rethrowConsumer, so callers can catch it.
 */
public final class LambdaExceptionUtil {

	@FunctionalInterface
	public interface ConsumerWithExceptions<T, E extends Exception> {
		void accept(T t) throws E;
	}

	private LambdaExceptionUtil() {
	}

	public static <T, E extends Exception> Consumer<T> rethrowConsumer(ConsumerWithExceptions<T, E> consumer) throws E {
		return t -> {
			try {
				consumer.accept(t);
			} catch (Exception exception) {
				LambdaExceptionUtil.<RuntimeException>throwAsUnchecked(exception);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <E extends Exception> void throwAsUnchecked(Exception exception) throws E {
		throw (E) exception;
	}
}
